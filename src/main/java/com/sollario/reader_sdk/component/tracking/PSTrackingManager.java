/*
 * Sends each page change as an app-local broadcast, which only receivers registered with
 * LocalBroadcastManager in the same process get. Edition guid, publication guid and edition name
 * come from the collection. Page guid comes from the current page, and the page number is added
 * when that page is a BaseReaderPage. Each group is skipped when its source is null.
 */
package com.sollario.reader_sdk.component.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;

/**
 * Hands each page change to the app's analytics as a local broadcast ({@link #ACTION_PAGE_CHANGED})
 * carrying the edition, publication, page and the reader's own params.
 */
public class PSTrackingManager extends BaseManager implements ITrackingManager {

    public static final String ACTION_PAGE_CHANGED = "com.sollario.reader_sdk.PAGE_CHANGED";

    public PSTrackingManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void trackPageChanged(Context context, PageCollection collection, IContent currentPage, Bundle params) {
        // Without a context no LocalBroadcastManager can be obtained, so the change goes
        // unreported.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_PAGE_CHANGED);
        if (collection != null) {
            intent.putExtra("edition_guid", collection.getEditionGuid());
            intent.putExtra("publication_guid", collection.getPublicationId());
            intent.putExtra("edition_name", collection.getName());
        }
        if (currentPage != null) {
            intent.putExtra("page_guid", currentPage.getId());
            if (currentPage instanceof BaseReaderPage) {
                intent.putExtra("page_num", ((BaseReaderPage) currentPage).getPageNum());
            }
        }
        if (params != null) {
            // Caller params are added last, so a param key such as "page_num" replaces the value
            // set above.
            intent.putExtras(params);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
