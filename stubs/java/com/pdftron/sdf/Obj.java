/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.sdf;

import java.util.LinkedHashMap;
import java.util.Map;

/** A dictionary or text value of the document. */
public class Obj {
    private final Map<String, Obj> mDict = new LinkedHashMap<>();
    private final String mText;
    private double[] mRect;

    public Obj() {
        mText = null;
    }

    public Obj(String text) {
        mText = text;
    }

    /** Puts a rectangle under a key. */
    public Obj I(String key, double x1, double y1, double x2, double y2) {
        Obj o = new Obj();
        o.mRect = new double[]{x1, y1, x2, y2};
        mDict.put(key, o);
        return o;
    }

    /** Puts a name under a key. */
    public Obj G(String key, String name) {
        Obj o = new Obj(name);
        mDict.put(key, o);
        return o;
    }

    /** The value under a key, or null. */
    public Obj e(String key) {
        return mDict.get(key);
    }

    /** The text of a text value. */
    public String g() {
        return mText;
    }

    public double[] getRect() {
        return mRect;
    }
}
