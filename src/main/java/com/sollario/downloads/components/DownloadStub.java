package com.sollario.downloads.components;

/**
 * The state of a large download as the platform's DownloadManager reports it.
 */
public class DownloadStub {
    /** A DownloadManager.STATUS_* value. */
    public int status;
    /**
     * Where the downloaded file is, as DownloadManager reports it.
     */
    public String localUri;
}
