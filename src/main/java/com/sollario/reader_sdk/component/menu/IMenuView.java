package com.sollario.reader_sdk.component.menu;

import com.sollario.reader_sdk.component.config.EditionState;

/**
 * A reader menu (the drawer or the floating menu) whose items follow the edition state.
 */
public interface IMenuView {

    /**
     * The drawer holds its own state; the floating menu reads the reader manager's.
     */
    EditionState getEditionState();

    boolean isLoaded();

    void refreshMenu();
}
