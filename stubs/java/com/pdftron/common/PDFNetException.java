/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.common;

/** A failure of a document operation; {@link #getFunction()} names the operation. */
public class PDFNetException extends RuntimeException {
    private final String mFunction;

    public PDFNetException(String function, String message) {
        super(function + ": " + message);
        mFunction = function;
    }

    public String getFunction() {
        return mFunction;
    }
}
