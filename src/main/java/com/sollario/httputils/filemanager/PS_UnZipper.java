/*
 * Extracts a zip file into a destination folder on a new thread and reports through
 * PS_UnZipListener. The listener first gets the entry count as both total and progress maximum,
 * then the running count after each entry. Any exception ends extraction with unZipError;
 * otherwise finishedSuccessfully is called once. All listener calls arrive on the extraction
 * thread, not the caller's.
 */
package com.sollario.httputils.filemanager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip into a folder on a background thread, reporting progress by entry count.
 */
public class PS_UnZipper {

    public interface PS_UnZipListener {
        void progressBarUpdate(int value);

        void progressBarMax(int max);

        void setTotal(int total);

        void setCurrent(int current);

        void unZipError(Exception e);

        void finishedSuccessfully();
    }

    private final String mName;
    private final String mZipPath;
    private final String mDestDir;
    private final PS_UnZipListener mListener;

    public PS_UnZipper(String name, String zipPath, String destDir, PS_UnZipListener listener) {
        mName = name;
        mZipPath = zipPath;
        mDestDir = destDir;
        mListener = listener;
    }

    public void unzip() {
        // Returns at once; the outcome is known only through the listener.
        new Thread(this::extract, "unzip " + mName).start();
    }

    private void extract() {
        try (ZipFile zip = new ZipFile(mZipPath)) {
            File dest = new File(mDestDir);
            // The trailing separator makes the prefix check below reject a sibling folder, e.g.
            // dest2 for a target named dest.
            String destPath = dest.getCanonicalPath() + File.separator;
            int total = zip.size();
            mListener.setTotal(total);
            mListener.progressBarMax(total);
            int current = 0;
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve ".." segments, so an entry such as ../x lands outside
                // destPath and aborts the whole extraction. Files already written stay in place.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are made because a zip may list files without their directory
                    // entries.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry);
                         OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                // Directory entries count too, so current reaches total: 3 entries report 1, 2, 3.
                current++;
                mListener.setCurrent(current);
                mListener.progressBarUpdate(current);
            }
        } catch (Exception e) {
            mListener.unZipError(e);
            return;
        }
        mListener.finishedSuccessfully();
    }
}
