package com.sollario.reader_sdk.component.action;

/**
 * An observer on the reader's action bus.
 */
public interface IActionListener {
    /**
     * @return true when the listener handled the action
     */
    boolean handleAction(Action action);
}
