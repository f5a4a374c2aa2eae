/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import android.content.Context;

import java.io.InputStream;

/** Library start-up: records that the library was initialised with its resource. */
public class PDFNet {
    private static boolean sInitialized;

    public static double getVersion() {
        // Always 0.0 here; the real library reports its own version.
        return 0.0;
    }

    /** Whether {@link #initialize} has run. */
    public static synchronized boolean b() {
        return sInitialized;
    }

    public static synchronized void initialize(Context context, int resourceId, String licenseKey) throws Exception {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            in.read();
        }
        sInitialized = true;
    }
}
