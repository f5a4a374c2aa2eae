package com.sollario.reader_sdk.component.object.config;

import android.content.Context;
import android.text.TextUtils;

import com.sollario.reader_sdk.component.action.Action;

import java.io.Serializable;

/**
 * How a config item (a navigation bar or menu button) looks and what it does in one of its
 * states: the image url, its size, its tint and the action a tap sends.
 */
public class PSConfigItemState implements Serializable {

    public enum ITEM_STATE {
        ACTIVE,
        DEFAULT,
        INACTIVE
    }

    public Action action;
    public String url;
    public int size;
    public int tintColor;
    public String title;
    /**
     * Defaults to true, so a state shows unless it is turned off.
     */
    public boolean enabled = true;

    /**
     * A state is shown when it is enabled and has something to show (an image or a title).
     */
    public boolean isEnabled(Context context) {
        // The context is not read. A state with neither url nor title is hidden even when enabled.
        return enabled && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(title));
    }

    /** The image url to keep in the cache, or null when the state has none. */
    public String getCachableImage() {
        // An empty url is reported as null, so callers need only a null check.
        return TextUtils.isEmpty(url) ? null : url;
    }
}
