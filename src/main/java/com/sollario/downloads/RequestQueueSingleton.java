/*
 * Keeps a lazily created shared instance and a public device-type string, and stores Volley cache
 * entries as files. fileWasGood writes a fixed header (marker, etag, four timestamps, header count
 * and pairs) followed by the length-prefixed body. getEntryFromDisk reads the same fields in the
 * same order, so the two methods must change together.
 */
package com.sollario.downloads;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.sollario.downloads.cache.BufferedDiskBasedCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The downloads module's shared state: the device type sent with every request, and the files
 * that keep downloaded cache entries on disk (a small header of the entry's cache fields, then
 * its bytes), named by {@link BufferedDiskBasedCache#getFilenameForKey(String)}.
 */
public class RequestQueueSingleton {

    public static String DEVICE_TYPE = "Android";

    /**
     * Written first in every file; getEntryFromDisk rejects any file that does not start with it.
     */
    private static final int MAGIC = 0x50534345;
    private static RequestQueueSingleton sInstance;

    public static synchronized RequestQueueSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new RequestQueueSingleton();
        }
        return sInstance;
    }

    /**
     * Writes a good download into dir, under the name its key (the etag, else the URL) gives it.
     */
    public void fileWasGood(String key, File dir, Cache.Entry entry) throws IOException {
        // An existing file of that name is overwritten.
        File file = new File(dir, BufferedDiskBasedCache.getFilenameForKey(key));
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(MAGIC);
            // writeUTF cannot take null, so a missing etag is written as empty and read back as
            // null. An empty etag also comes back null.
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            Map<String, String> headers = entry.responseHeaders;
            // The count precedes the pairs so the reader knows how many to read; no headers writes
            // 0.
            out.writeInt(headers == null ? 0 : headers.size());
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    out.writeUTF(h.getKey());
                    out.writeUTF(h.getValue());
                }
            }
            // A null body is written with length 0 and comes back as an empty array, not null.
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
        }
    }

    /**
     * Reads back an entry that {@link #fileWasGood} wrote.
     */
    public Cache.Entry getEntryFromDisk(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC) {
                throw new IOException("Not a cache entry: " + file);
            }
            Cache.Entry entry = new Cache.Entry();
            String etag = in.readUTF();
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int count = in.readInt();
            // A case-insensitive map, so lookups ignore header-name case. Names that differ only
            // by case keep the last value here, while allHeaders keeps every pair.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            List<Header> allHeaders = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                String value = in.readUTF();
                headers.put(name, value);
                allHeaders.add(new Header(name, value));
            }
            entry.responseHeaders = headers;
            entry.allResponseHeaders = allHeaders;
            // The length read from the file sizes the array, and readFully throws EOFException if
            // the file ends before that many bytes.
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        }
    }
}
