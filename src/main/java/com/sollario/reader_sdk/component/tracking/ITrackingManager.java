/*
 * Declares a single call for reporting a page change, made with a context, the page collection,
 * the page now shown and extra params.
 */
package com.sollario.reader_sdk.component.tracking;

import android.content.Context;
import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;


/**
 * Reports reading (page changes) to the app's analytics.
 */
public interface ITrackingManager {

    void trackPageChanged(Context context, PageCollection collection, IContent currentPage, Bundle params);
}
