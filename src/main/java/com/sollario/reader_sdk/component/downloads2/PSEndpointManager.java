/*
 * Turns content ids, page objects and argument bundles into server urls. Each endpoint starts from
 * base, which puts epaper/ before the path under ServerHost, and then appends its own query
 * parameters. Endpoints that depend on content changes finish in withLastModified, so lm is always
 * their last parameter. Every call gets a fresh builder from base, so the methods share no state
 * and can run in any order.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.util.PSUtils;
import com.sylavel.api.config.ServerHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds every endpoint of the e-paper server from one base, {@link ServerHost}'s host plus
 * "epaper/" (the stand-in server on this machine in runs and tests). Endpoints that depend on
 * when the content last changed carry it in the "lm" parameter (ddMMyyHHmm, device time zone).
 */
public class PSEndpointManager extends BaseManager implements IEndpointManager {

    /** The scheme masked share links are built with. */
    public static final String BASE_HTTPS = "https://";
    /** Bundle keys of the edition list endpoints. */
    public static final String EDITION_COUNT = "edition_count";
    /**
     * Read with getBoolean, so a value stored under this key with another type is read as false.
     */
    public static final String PREVIEW = "preview";

    public PSEndpointManager(IReaderManager readerManager) {
        super(readerManager);
    }

    /** The base every endpoint is built on. */
    protected Uri.Builder base(String path) {
        // Returns a builder rather than a Uri, so callers can still append query parameters.
        return Uri.parse(ServerHost.url("epaper/" + path)).buildUpon();
    }

    protected Uri withLastModified(Uri.Builder builder, long lastModified) {
        // When the time stamp converts to an empty string, no lm is added and the url is built
        // without it.
        String lm = PSUtils.convertTimeStampToDate(lastModified);
        if (!TextUtils.isEmpty(lm)) {
            builder.appendQueryParameter("lm", lm);
        }
        return builder.build();
    }

    @Override
    public Uri getInitEndpoint() {
        return base("init").build();
    }

    @Override
    public Uri getConfigEndpoint() {
        return base("config.json").build();
    }

    @Override
    public Uri getEditionEndpoint(String editionGuid, long lastModified) {
        // Example: guid g gives epaper/editions/g followed by its lm parameter.
        return withLastModified(base("editions/" + editionGuid), lastModified);
    }

    @Override
    public Uri getTemplateEditionEndpoint(String editionGuid, int version) {
        // Example: guid g and version 3 give epaper/template/g?v=3; no lm is added here.
        return base("template/" + editionGuid).appendQueryParameter("v", String.valueOf(version)).build();
    }

    @Override
    public Uri getPdfEndpoint(BaseReaderPage page, long lastModified) {
        return withLastModified(base("pages/" + page.getId() + ".pdf"), lastModified);
    }

    @Override
    public Uri getPageJpgEndpoint(String iosPid, long lastModified) {
        // Delegates with encrypted false, so no encrypted parameter is sent.
        return getPageJpgEndpoint(iosPid, false, lastModified);
    }

    @Override
    public Uri getPageJpgEndpoint(String iosPid, boolean encrypted, long lastModified) {
        Uri.Builder builder = base("pages/" + iosPid + ".jpg");
        if (encrypted) {
            // Added before lm, so an encrypted page's url ends in .jpg?encrypted=1&lm= followed by
            // the time stamp.
            builder.appendQueryParameter("encrypted", "1");
        }
        return withLastModified(builder, lastModified);
    }

    @Override
    public Uri getPXMLEndpoint(BaseReaderPage page, long lastModified) {
        return withLastModified(base("overlays/" + page.getId()), lastModified);
    }

    @Override
    public Uri getMediaFileEndpoint(MediaObject mediaObject, long lastModified) {
        String name = mediaObject.getBitmapFile();
        // The bitmap file name wins when it is set. Otherwise the id plus the extension is used:
        // id m1 with ext mp4 gives media/m1.mp4, and with no ext just media/m1.
        if (TextUtils.isEmpty(name)) {
            name = mediaObject.getId() + (TextUtils.isEmpty(mediaObject.getFileExt()) ? "" : "." + mediaObject.getFileExt());
        }
        return withLastModified(base("media/" + name), lastModified);
    }

    @Override
    public Uri getImageByPnumEndpoint(String editionGuid, String pageNum, String heightPx, long lastModified) {
        Uri.Builder builder = base("get_image.aspx")
                .appendQueryParameter("eid", editionGuid)
                .appendQueryParameter("pnum", pageNum);
        // The height is optional, while eid and pnum are always appended.
        if (!TextUtils.isEmpty(heightPx)) {
            builder.appendQueryParameter("height", heightPx);
        }
        return withLastModified(builder, lastModified);
    }

    @Override
    public Uri getPageZeroEndpoint(String editionGuid) {
        return base("pagezero/" + editionGuid).build();
    }

    @Override
    public Uri getEditionsForPublicationEndpoint(Bundle args) {
        return editions(base("publications/" + pubGuid(args)), args);
    }

    @Override
    public Uri getEditionsForYearEndpoint(Bundle args) {
        return editions(base("publications/" + pubGuid(args) + "/year"), args);
    }

    @Override
    public Uri getEditionsForMonthsEndpoint(Bundle args) {
        return editions(base("publications/" + pubGuid(args) + "/months"), args);
    }

    protected String pubGuid(Bundle args) {
        String guid = args != null ? args.getString("pub_guid") : null;
        // A missing bundle or guid gives an empty segment, so a path such as publications//year is
        // built instead of an error being raised.
        return guid != null ? guid : "";
    }

    protected Uri editions(Uri.Builder builder, Bundle args) {
        if (args != null) {
            String date = args.getString("date");
            if (!TextUtils.isEmpty(date)) {
                builder.appendQueryParameter("date", date);
            }
            // The containsKey guards keep absent values out of the url instead of sending getInt's
            // default 0. Example: count 5 and preview true append count=5&preview=true.
            if (args.containsKey(EDITION_COUNT)) {
                builder.appendQueryParameter("count", String.valueOf(args.getInt(EDITION_COUNT)));
            }
            if (args.containsKey(PREVIEW)) {
                builder.appendQueryParameter("preview", String.valueOf(args.getBoolean(PREVIEW)));
            }
        }
        return builder.build();
    }

    @Override
    public Uri getZonesEndpoint(String uniqueId, Date date) {
        Uri.Builder builder = base("zones/" + uniqueId);
        if (date != null) {
            // Locale.US keeps the digits ASCII on every device. The date is formatted in the
            // device's default time zone.
            builder.appendQueryParameter("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        }
        return builder.build();
    }

    @Override
    public Uri getSearchEndpoint(String topic, String searchScope, boolean exactMatch) {
        // q is always sent, scope only when it is non-empty, and exact always, as true or false.
        Uri.Builder builder = base("search").appendQueryParameter("q", topic);
        if (!TextUtils.isEmpty(searchScope)) {
            builder.appendQueryParameter("scope", searchScope);
        }
        return builder.appendQueryParameter("exact", String.valueOf(exactMatch)).build();
    }

    @Override
    public Uri getShareLink(String editionGuid, int pageNum) {
        // Built on the same base as every other endpoint, with pnum as its only parameter.
        return base("share/" + editionGuid).appendQueryParameter("pnum", String.valueOf(pageNum)).build();
    }
}
