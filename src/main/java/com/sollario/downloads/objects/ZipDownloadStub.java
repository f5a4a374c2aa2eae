package com.sollario.downloads.objects;

/**
 * A zip that is being downloaded: its download id, where it comes from and the file it goes to.
 */
public class ZipDownloadStub {
    /**
     * Download id, source URL and target file name of one zip.
     */
    public long mDownloadId;
    public String mZipUrl;
    public String mFileName;
}
