/*
 * Holds the reader-wide configuration: display flags, edition rules, a template frame, and one
 * view configuration per screen such as reader, articles, search and archive. getCachableImages
 * walks those screen configurations through listImages, which delegates to each view's own
 * getCachableImages, and merges the results into one list. getParentId ties this content object to
 * the unique id of its reader configuration. Failures during the image walk are reported through
 * ReaderManager rather than thrown.
 */
package com.sollario.reader_sdk.component.object.config;

import android.annotation.SuppressLint;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;

/**
 * Android lint's ParcelCreator check is suppressed for this class, which declares no CREATOR field
 * of its own.
 */
@SuppressLint("ParcelCreator")
public class PSConfig extends BaseContent {

    private static final String TAG = PSConfig.class.getSimpleName();

    public boolean allowScreenshots;
    public PSConfigDefaults defaults;
    /**
     * Source of getParentId; PSConfigGenericReader adds a unique-id lookup on top of the plain
     * view configuration.
     */
    public PSConfigGenericReader reader;
    public boolean forceDoublePageMode;
    public boolean forceSinglePageMode;

    public PSConfigTemplateFrame mTemplateFrameConfig;

    public PSConfigGenericView search;
    public PSConfigGenericView bookmarks;
    public PSConfigGenericReader articles;
    public PSConfigGenericView downloads;
    public PSConfigGenericView pageBrowser;
    public PSConfigGenericView archive;
    public boolean isRightToLeft;
    public boolean showToasts;
    public boolean usePageDisplayName;
    public boolean useSectionPageNumbering;

    public PSConfigEditionRules mEditionRules;

    public boolean allowScreenshots() {
        return allowScreenshots;
    }

    public PSConfigGenericView getArchive() {
        return archive;
    }

    public PSConfigGenericReader getArticles() {
        return articles;
    }

    public PSConfigGenericView getBookmarks() {
        return bookmarks;
    }

    /**
     * Appends images from archive, articles, bookmarks, downloads, pageBrowser, reader and search
     * in that order, skipping null views and null lists and keeping duplicates. For example,
     * archive giving [a] and reader giving [b, c] yields [a, b, c]. Any Throwable is wrapped in a
     * ContentException and reported, and the method then returns null, so callers must tell null
     * apart from an empty list.
     */
    public ArrayList<String> getCachableImages() {
        try {
            ArrayList<String> cachableImages = new ArrayList<>();
            if (this.getArchive() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getArchive());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            if (this.getArticles() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getArticles());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            if (this.getBookmarks() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getBookmarks());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            if (this.getDownloads() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getDownloads());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            if (this.getPageBrowser() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getPageBrowser());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            if (this.getReader() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getReader());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            if (this.getSearch() != null) {
                ArrayList<String> archiveImages = this.listImages(this.getSearch());
                if (archiveImages != null) cachableImages.addAll(archiveImages);
            }
            this.getDefaults();
            // Drops the spare capacity left by the repeated addAll calls.
            cachableImages.trimToSize();
            return cachableImages;
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    public PSConfigDefaults getDefaults() {
        return this.defaults;
    }

    public PSConfigGenericView getDownloads() {
        return this.downloads;
    }

    public PSConfigEditionRules getEditionRules() {
        return this.mEditionRules;
    }

    public PSConfigGenericView getPageBrowser() {
        return this.pageBrowser;
    }

    /**
     * Has no null guard, so a null reader makes this throw NullPointerException. It returns null
     * when neither the reader nor its settings carries a non-empty unique id.
     */
    @Override
    public String getParentId() {
        return this.getReader().getUniqueId();
    }

    public PSConfigGenericReader getReader() {
        return this.reader;
    }

    public PSConfigGenericView getSearch() {
        return this.search;
    }

    public PSConfigTemplateFrame getTemplateFrameConfig() {
        return this.mTemplateFrameConfig;
    }

    public boolean isForceDoublePageMode() {
        return this.forceDoublePageMode;
    }

    public boolean isForceSinglePageMode() {
        return this.forceSinglePageMode;
    }

    public boolean isRightToLeft() {
        return this.isRightToLeft;
    }

    /**
     * Null-safe bridge to a view's own image list; because PSConfigGenericReader extends
     * PSConfigGenericView, reader-typed fields pass here too. A null view or a thrown error both
     * yield null, which getCachableImages skips.
     */
    protected ArrayList<String> listImages(PSConfigGenericView genericView) {
        try {
            if (genericView != null) {
                return genericView.getCachableImages();
            }
            return null;
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    public void setAllowScreenshots(boolean allowScreenshots) {
        this.allowScreenshots = allowScreenshots;
    }

    public void setEditionRules(PSConfigEditionRules config) {
        this.mEditionRules = config;
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.isRightToLeft = rightToLeft;
    }

    public void setTemplateFrameConfig(PSConfigTemplateFrame holder) {
        this.mTemplateFrameConfig = holder;
    }
}
