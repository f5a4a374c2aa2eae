/*
 * Filters and routes actions. notify skips actions without a name and checks the per-name record
 * of last parameters under the object's lock. It then delivers directly when already on the UI
 * thread, or posts delivery through PSThreadManager otherwise. deliver copies the enabled
 * observers under the same lock and calls them outside it, so a handler may change the observer
 * set without blocking, and the change applies from the next action.
 */
package com.sollario.reader_sdk.component.action;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Hands each action, on the main thread, to the registered observers that are enabled (newest
 * first) until one handles it. An action that repeats the last one of its name with the same
 * parameters is dropped unless it is forced. An action no observer handles comes back as
 * NOT_SUPPORTED.
 */
public class PSActionManager extends BaseManager implements IActionManager {

    private static final String TAG = "PS_" + PSActionManager.class.getSimpleName();

    /** Observer and whether it is enabled, in registration order. */
    private final Map<IActionListener, Boolean> mObservers = new LinkedHashMap<>();
    /**
     * A name sent with null parameters is kept with a null value, so a second parameterless action
     * of that name is dropped as well.
     */
    private final Map<Action.ActionName, HashMap<Action.ActionParam, Object>> mLastActions = new HashMap<>();

    public PSActionManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public synchronized void addObserver(IActionListener listener) {
        if (listener != null) {
            // Putting an existing key again keeps its first position in the LinkedHashMap and only
            // re-enables it.
            mObservers.put(listener, true);
        }
    }

    @Override
    public synchronized void removeObserver(IActionListener listener) {
        mObservers.remove(listener);
    }

    @Override
    public synchronized void enableObserver(IActionListener listener) {
        if (listener != null) {
            mObservers.put(listener, true);
        }
    }

    @Override
    public synchronized void disableObserver(IActionListener listener) {
        if (listener != null && mObservers.containsKey(listener)) {
            mObservers.put(listener, false);
        }
    }

    @Override
    public void notify(final Action action) {
        if (action == null || action.getName() == null) {
            return;
        }
        synchronized (this) {
            HashMap<Action.ActionParam, Object> params = action.getParams() == null ? null : new HashMap<>(action.getParams());
            // Example: a name sent with {page=3} is delivered and recorded; {page=3} again is
            // dropped, {page=4} passes and replaces the record, and then {page=3} passes again.
            if (!action.isForceNotify() && mLastActions.containsKey(action.getName())
                    && Objects.equals(mLastActions.get(action.getName()), params)) {
                return;
            }
            // The action is recorded before delivery, whether or not an observer handles it.
            mLastActions.put(action.getName(), params);
        }
        if (PSThreadManager.isOnUiThread()) {
            deliver(action);
        } else {
            PSThreadManager.getInstance().submitOnUiThread(() -> deliver(action));
        }
    }

    private void deliver(Action action) {
        List<IActionListener> observers;
        synchronized (this) {
            observers = new ArrayList<>();
            for (Map.Entry<IActionListener, Boolean> entry : mObservers.entrySet()) {
                if (entry.getValue()) {
                    // Inserting at index 0 reverses registration order, so the last registered
                    // listener is asked first.
                    observers.add(0, entry.getKey());
                }
            }
        }
        boolean handled = false;
        for (IActionListener observer : observers) {
            try {
                if (observer.handleAction(action)) {
                    handled = true;
                    break;
                }
            } catch (Throwable t) {
                // A throwing observer counts as not handling the action; the error is reported
                // through ReaderManager.reportError and the next observer is asked.
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        }
        // The name check stops an unhandled NOT_SUPPORTED from spawning another one.
        if (!handled && action.getName() != Action.ActionName.NOT_SUPPORTED) {
            Action notSupported = new Action(Action.ActionName.NOT_SUPPORTED, action.getOrigin());
            notSupported.setParams(action.getParams());
            // Forced past the duplicate filter; when this runs on the UI thread, notify delivers
            // it at once rather than posting it.
            notSupported.setForceNotify(true);
            notify(notSupported);
        }
    }

    @Override
    public void handleNotSupported(Context context, Action action) {
        Log.w(TAG, "Action not supported: " + (action == null ? null : action.getName() + " from " + action.getOrigin()));
    }

    @Override
    public View.OnClickListener getOnActionClickedListener(final Action action) {
        // Each click notifies a new Action built from the given one.
        return v -> notify(new Action(action));
    }
}
