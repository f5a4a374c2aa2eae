package com.sollario.reader_sdk.component.action;

import android.content.Context;
import android.view.View;

/**
 * The reader's action bus: observers register, and every action is handed to the enabled ones.
 */
public interface IActionManager {

    void addObserver(IActionListener listener);

    void removeObserver(IActionListener listener);

    void enableObserver(IActionListener listener);

    /**
     * A disabled observer stays registered and can be enabled again; while disabled it receives no
     * actions.
     */
    void disableObserver(IActionListener listener);

    void notify(Action action);

    void handleNotSupported(Context context, Action action);

    View.OnClickListener getOnActionClickedListener(Action action);
}
