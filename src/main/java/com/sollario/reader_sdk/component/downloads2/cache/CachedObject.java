package com.sollario.reader_sdk.component.downloads2.cache;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.sollario.reader_sdk.component.content.ContentOptions;

/**
 * A Volley cache entry whose bytes live in a file of their own (Room entity {@code CachedObject}
 * in the cache database): where the file is, which url and key it was stored under, and whether
 * it came from an edition zip. The bytes themselves ({@code data}) are not stored in the table.
 */
public class CachedObject extends Cache.Entry {

    private String dirPath;
    private String filename;
    /**
     * -1 means no Android download id has been set.
     */
    private long androidDownloadId = -1;
    private String key;
    private String type;
    private String url;
    private String hashedUrl;
    private boolean isFromCache;
    private boolean isFromZip;
    /**
     * transient, so Java serialization leaves it out.
     */
    private transient ContentOptions contentOptions;

    public CachedObject() {
    }

    /**
     * Joins with exactly one slash: "a/b" + "c" and "a/b/" + "c" both give "a/b/c". An empty dir
     * gives the file name alone, and an empty file name gives the dir alone.
     */
    public String getFullPath() {
        if (TextUtils.isEmpty(dirPath)) {
            return filename;
        }
        if (TextUtils.isEmpty(filename)) {
            return dirPath;
        }
        return dirPath.endsWith("/") ? dirPath + filename : dirPath + "/" + filename;
    }

    public String getDirPath() { return dirPath; }

    public void setDirPath(String dirPath) { this.dirPath = dirPath; }

    public String getFilename() { return filename; }

    public void setFilename(String filename) { this.filename = filename; }

    public long getDownloadId() { return androidDownloadId; }

    public void setDownloadId(long androidDownloadId) { this.androidDownloadId = androidDownloadId; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getHashedUrl() { return hashedUrl; }

    public void setHashedUrl(String hashedUrl) { this.hashedUrl = hashedUrl; }

    public boolean isFromCache() { return isFromCache; }

    public void setIsFromCache(boolean isFromCache) { this.isFromCache = isFromCache; }

    public boolean isFromZip() { return isFromZip; }

    public void setIsFromZip(boolean isFromZip) { this.isFromZip = isFromZip; }

    public ContentOptions getContentOptions() { return contentOptions; }

    public void setContentOptions(ContentOptions contentOptions) { this.contentOptions = contentOptions; }
}
