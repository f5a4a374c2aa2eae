/*
 * Each method returns an android.net.Uri for one server resource, built from the guids, page or
 * media objects, dates or Bundle arguments the caller passes.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.net.Uri;
import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.MediaObject;

import java.util.Date;

/**
 * Builds the url of every server resource the reader loads.
 */
public interface IEndpointManager {

    Uri getInitEndpoint();

    Uri getConfigEndpoint();

    Uri getEditionEndpoint(String editionGuid, long lastModified);

    Uri getTemplateEditionEndpoint(String editionGuid, int version);

    Uri getPdfEndpoint(BaseReaderPage page, long lastModified);

    /**
     * The two page-image overloads differ only by the encrypted flag.
     */
    Uri getPageJpgEndpoint(String iosPid, long lastModified);

    Uri getPageJpgEndpoint(String iosPid, boolean encrypted, long lastModified);

    Uri getPXMLEndpoint(BaseReaderPage page, long lastModified);

    Uri getMediaFileEndpoint(MediaObject mediaObject, long lastModified);

    Uri getImageByPnumEndpoint(String editionGuid, String pageNum, String heightPx, long lastModified);

    Uri getPageZeroEndpoint(String editionGuid);

    /**
     * The edition-list endpoints take their arguments as a Bundle, so the keys they read are
     * agreed with the caller rather than fixed by the signature.
     */
    Uri getEditionsForPublicationEndpoint(Bundle args);

    Uri getEditionsForYearEndpoint(Bundle args);

    Uri getEditionsForMonthsEndpoint(Bundle args);

    Uri getZonesEndpoint(String uniqueId, Date date);

    Uri getSearchEndpoint(String topic, String searchScope, boolean exactMatch);

    Uri getShareLink(String editionGuid, int pageNum);
}
