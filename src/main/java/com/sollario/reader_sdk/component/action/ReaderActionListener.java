package com.sollario.reader_sdk.component.action;

/**
 * The reader's side of the action bus: it handles actions and adds its current state to them.
 */
public interface ReaderActionListener extends IActionListener {
    /**
     * Called to put the reader's current state on an action as parameters.
     */
    void addParams(Action action);
}
