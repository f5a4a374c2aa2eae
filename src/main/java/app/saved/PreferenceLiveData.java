/*
 * A subclass supplies readValue. onActive publishes a fresh read and starts listening, and
 * onInactive stops listening, so the preference is only watched while observers are active.
 */
package app.saved;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

/**
 * LiveData over one SharedPreferences key: while observed it holds readValue(key, defaultValue)
 * and reads it again whenever that key changes.
 */
public abstract class PreferenceLiveData<T> extends LiveData<T> {
    private final SharedPreferences prefs;
    private final String key;
    private final T defaultValue;
    /**
     * The listener is kept in a field because SharedPreferences holds its listeners only weakly.
     * Without this reference the listener could be garbage collected and change events would stop.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public PreferenceLiveData(SharedPreferences prefs, String key, T defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
        this.listener = (sharedPreferences, changedKey) -> {
            // Changes to other keys are ignored. A null changedKey, sent when the preferences are
            // cleared on newer platforms, also fails this test.
            if (key.equals(changedKey)) {
                setValue(readValue(key, defaultValue));
            }
        };
    }

    public abstract T readValue(String key, T defaultValue);

    @Override
    protected void onActive() {
        super.onActive();
        // The value is read on activation, so changes made while no one was observing still show
        // up.
        setValue(readValue(key, defaultValue));
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }
}
