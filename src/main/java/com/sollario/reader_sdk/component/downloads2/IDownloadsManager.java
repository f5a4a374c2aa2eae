package com.sollario.reader_sdk.component.downloads2;

import android.content.Context;

import com.android.volley.Request;
import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.component.content.ContentOptions;

/**
 * Fetches urls (through the request queue and its cache) and runs large downloads (edition zips)
 * with progress.
 */
public interface IDownloadsManager {

    void download(Context context, String url, ContentOptions options, Listeners.DownloadListener listener);

    void downloadWithProgress(String url, ContentOptions options, Listeners.ManagedDownloadListener listener);

    /**
     * Answers the request now in flight for this url, if there is one.
     */
    Request<?> getActiveRequest(String url);

    /**
     * Exposes the manager behind downloadWithProgress for callers that need its ids or files.
     */
    PSBigDownloadManager getBigDownloadManager();

    DownloadStub queryBigDownloads(String id);

    void cancelDownload(String url);

    /**
     * isBigDownload tells which of the two download paths the id belongs to.
     */
    void cancelDownload(String id, boolean isBigDownload);
}
