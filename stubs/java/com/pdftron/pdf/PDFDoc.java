/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A PDF document held as its bytes. Pages are the objects of type /Page; each page's size is
 * its /MediaBox (the document's first /MediaBox where a page has none; US Letter if none at all).
 */
public class PDFDoc {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s*\\]");

    private final byte[] mBytes;
    private final List<Page> mPages = new ArrayList<>();
    private final ReentrantLock mLock = new ReentrantLock();
    private final boolean mEncrypted;

    public PDFDoc(byte[] bytes) {
        if (bytes == null) {
            throw new PDFNetException("PDFDoc", "no document bytes");
        }
        mBytes = bytes;
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new PDFNetException("PDFDoc", "not a PDF document");
        }
        mEncrypted = text.contains("/Encrypt");
        double[] fallback = {0, 0, 612, 792};
        Matcher first = MEDIA_BOX.matcher(text);
        if (first.find()) {
            fallback = box(first);
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            // Pages are found by searching the raw text, so page objects inside compressed object
            // streams are missed, unlike PDFNet, which reads the page tree.
            int objStart = text.lastIndexOf(" obj", page.start());
            int objEnd = text.indexOf("endobj", page.end());
            if (objStart < 0) objStart = 0;
            if (objEnd < 0) objEnd = text.length();
            Matcher box = MEDIA_BOX.matcher(text.substring(objStart, objEnd));
            double[] b = box.find() ? box(box) : fallback;
            mPages.add(new Page(this, mPages.size() + 1, b[2] - b[0], b[3] - b[1]));
        }
    }

    private static double[] box(Matcher m) {
        return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4))};
    }

    public int getPageCount() {
        return mPages.size();
    }

    /** The page numbered from 1; an invalid page when out of range. */
    public Page n(int pageNumber) {
        if (pageNumber < 1 || pageNumber > mPages.size()) {
            return new Page(this, pageNumber, 0, 0);
        }
        return mPages.get(pageNumber - 1);
    }

    /** Takes the document lock if no other thread holds it. */
    public boolean V() {
        return mLock.tryLock();
    }

    /** Releases the document lock. */
    public void W() {
        if (!mLock.isHeldByCurrentThread()) {
            throw new PDFNetException("unlock", "the document is not locked by this thread");
        }
        mLock.unlock();
    }

    void lock() {
        mLock.lock();
    }

    /** Whether the document is encrypted (has an /Encrypt entry). */
    public boolean isEncrypted() {
        return mEncrypted;
    }

    /**
     * Opens an encrypted document with its key. The stand-in has no decryption, so only a
     * document that is not encrypted opens.
     */
    public boolean decrypt(String key) {
        return !mEncrypted;
    }

    public boolean canSave() {
        return true;
    }

    public boolean hasRepairedXRef() {
        return false;
    }

    /** Writes the document's bytes to a file (added annotations are not written). */
    public void save(String path, SDFDoc.SaveMode mode, Object progress) throws IOException {
        File f = new File(path);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(mBytes);
        }
    }

    byte[] getBytes() {
        return mBytes;
    }
}
