/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;

/** A link action; the stand-in knows URI actions only. */
public class Action {
    public static final int e_URI = 5;

    private final int mType;
    private final Obj mObj;

    private Action(int type, Obj obj) {
        mType = type;
        mObj = obj;
    }

    /** Creates a URI action whose dictionary holds the URI under "URI". */
    public static Action e(PDFDoc doc, String uri) {
        Obj obj = new Obj();
        obj.G("S", "URI");
        obj.G("URI", uri);
        return new Action(e_URI, obj);
    }

    /** Whether the action has a dictionary. */
    public boolean j() {
        return mObj != null;
    }

    /** The action type. */
    public int i() {
        return mType;
    }

    /** The action's dictionary. */
    public Obj h() {
        return mObj;
    }
}
