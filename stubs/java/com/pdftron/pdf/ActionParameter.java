/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

/** The action of a tapped link, handed to the tool manager's action handler. */
public class ActionParameter {
    private final Action mAction;

    public ActionParameter(Action action) {
        mAction = action;
    }

    public Action getAction() {
        return mAction;
    }
}
