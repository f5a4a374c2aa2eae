/*
 * download registers an Entry under a fresh id and hands run to a pool of two worker threads, so
 * at most two transfers proceed at once and the rest wait in the pool's queue. run streams the
 * response to the entry's file and reports whole-percent progress. It then marks the entry
 * successful or failed and tells the listener. query, cancel and removeDownload find an entry by
 * its id, its options key or part of its url. The volatile status and cancelled fields carry state
 * between the worker and callers on other threads.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.component.content.ContentOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Large downloads (edition zips) with progress, each under a numeric download id. Files land in
 * the app's own download folder (like the system download manager's) and stay there until
 * {@link #removeDownload(long)}; the caller copies them where it needs them. The download's state
 * is answered as a {@link DownloadStub} with the system download manager's status codes.
 */
public class PSBigDownloadManager {

    /**
     * Holds one download's state: the stub passed to listeners, the status that query reports, the
     * cancel flag the worker polls, and the options' uniqueId used as a lookup key.
     */
    protected static class Entry {
        final ZipDownloadStub stub = new ZipDownloadStub();
        /**
         * Volatile because the worker writes it and query reads it from other threads. It stays
         * PENDING until a pool thread picks the entry up.
         */
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile boolean cancelled;
        String key;
    }

    protected final File mDir;
    protected final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    protected final Map<Long, Entry> mDownloads = new ConcurrentHashMap<>();
    /**
     * Ids start from the clock at construction and increase by one for each download.
     */
    protected final AtomicLong mNextId = new AtomicLong(System.currentTimeMillis());

    public PSBigDownloadManager(Context context) {
        mDir = new File(context.getCacheDir(), "bigdownloads");
    }

    /** Starts the download; the listener hears progress, failure or completion on a worker thread. */
    public long download(String url, ContentOptions options, Listeners.ManagedDownloadListener listener) {
        final Entry entry = new Entry();
        final long id = mNextId.incrementAndGet();
        entry.stub.mDownloadId = id;
        entry.stub.mZipUrl = url;
        // getLastPathSegment drops any query string. For example, a url ending in /issue.zip saved
        // as id 42 becomes 42_issue.zip, and a url with no path segment becomes 42_download.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        entry.stub.mFileName = new File(mDir, id + "_" + name).getAbsolutePath();
        entry.key = options != null ? options.uniqueId : null;
        // The entry is put in the map before the task is submitted, so a query right after
        // download returns finds it as PENDING.
        mDownloads.put(id, entry);
        mExecutor.submit(() -> run(entry, options, listener));
        return id;
    }

    protected void run(Entry entry, ContentOptions options, Listeners.ManagedDownloadListener listener) {
        HttpURLConnection connection = null;
        File file = new File(entry.stub.mFileName);
        try {
            entry.status = DownloadManager.STATUS_RUNNING;
            // The folder is created on every run because it lives in the cache folder, which the
            // system may empty.
            mDir.mkdirs();
            connection = (HttpURLConnection) new URL(entry.stub.mZipUrl).openConnection();
            // The timeouts are set only when positive; otherwise the connection keeps its
            // defaults.
            if (options != null && options.timeout > 0) {
                connection.setConnectTimeout(options.timeout);
                connection.setReadTimeout(options.timeout);
            }
            int code = connection.getResponseCode();
            // A non-2xx response is thrown as a DownloaderException that carries its code, and the
            // catch below passes it to the listener unchanged.
            if (code < 200 || code > 299) {
                throw new DownloaderException(entry.stub.mZipUrl, connection.getResponseMessage(), code);
            }
            // getContentLengthLong is -1 when the server gives no length. Progress is then never
            // reported, although the download still completes.
            long total = connection.getContentLengthLong();
            long read = 0;
            int lastPct = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The cancel flag is checked once per buffer read. Throwing sends the download
                    // through the failure path, which deletes the partial file and calls
                    // downloadFailed.
                    if (entry.cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // The percent is computed in long and then truncated: 8,000 of 32,000
                        // bytes gives 25. A progress call is made only when the whole percent
                        // changes.
                        int pct = (int) (read * 100 / total);
                        if (pct != lastPct) {
                            lastPct = pct;
                            if (listener != null) listener.progressUpdate(pct, entry.stub);
                        }
                    }
                }
            }
            // The status is set before the listener is called, so a query made inside
            // downloadComplete already sees SUCCESSFUL and the file uri.
            entry.status = DownloadManager.STATUS_SUCCESSFUL;
            if (listener != null) {
                listener.downloadComplete(entry.stub.mDownloadId, Uri.fromFile(file).toString(), entry.stub);
            }
        } catch (Throwable t) {
            // Every failure, cancellation included, ends here and deletes whatever was written.
            entry.status = DownloadManager.STATUS_FAILED;
            file.delete();
            if (listener != null) {
                // Any other throwable is wrapped with code 0 and marked NO_NETWORK_NOCACHE.
                // String.valueOf turns a null message into "null".
                DownloaderException e = t instanceof DownloaderException ? (DownloaderException) t
                        : new DownloaderException(entry.stub.mZipUrl, String.valueOf(t.getMessage()), 0);
                if (!(t instanceof DownloaderException)) {
                    e.setError(DownloaderException.ERROR.NO_NETWORK_NOCACHE);
                }
                listener.downloadFailed(entry.stub, e);
            }
        } finally {
            // The connection is disconnected on success and on failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Entries are checked in map order and the first match wins: the numeric id as text, the
     * options key, or any url containing the string. A string found in several urls returns
     * whichever entry the iteration reaches first.
     */
    protected Entry find(String id) {
        // TextUtils.isEmpty covers null as well as an empty string, so both return null.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Entry e : mDownloads.values()) {
            if (id.equals(String.valueOf(e.stub.mDownloadId)) || id.equals(e.key)
                    || (e.stub.mZipUrl != null && e.stub.mZipUrl.contains(id))) {
                return e;
            }
        }
        return null;
    }

    /** The state of the download with this id, url part or key, or null when there is none. */
    public DownloadStub query(String id) {
        Entry e = find(id);
        if (e == null) {
            return null;
        }
        // A fresh stub is built that carries only the status; localUri is set only after success.
        DownloadStub stub = new DownloadStub();
        stub.status = e.status;
        if (e.status == DownloadManager.STATUS_SUCCESSFUL) {
            stub.localUri = Uri.fromFile(new File(e.stub.mFileName)).toString();
        }
        return stub;
    }

    public void cancel(String id) {
        Entry e = find(id);
        if (e != null) {
            // Setting the flag stops a running worker at its next read, whose failure path then
            // deletes the file. Removing the entry means query no longer finds the download.
            e.cancelled = true;
            mDownloads.remove(e.stub.mDownloadId);
        }
    }

    /** Forgets the download and deletes its file. */
    public void removeDownload(long downloadId) {
        // The entry is removed before anything else. Setting cancelled then stops a transfer that
        // is still running, and the file is deleted even if it completed.
        Entry e = mDownloads.remove(downloadId);
        if (e != null) {
            e.cancelled = true;
            new File(e.stub.mFileName).delete();
        }
    }
}
