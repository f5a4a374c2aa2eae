package com.sollario.reader_sdk.component.security;

import android.content.Context;

import com.sollario.downloads.R;
import com.sollario.downloads.components.BaseError;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The answer to an access check on a publication, edition or page.
 */
public interface ISecurityCheckListener {

    void success();

    /**
     * Refusals arrive here as a ContentException, never through success().
     */
    void failed(ContentException exception);

    /**
     * Why access was refused.
     */
    enum ACCESS_RESPONSE implements BaseError {
        ACCESS_DENIED;

        @Override
        public String getUserMsg(Context context) {
            // A null context gives an empty message instead of a failed lookup.
            return context == null ? "" : context.getString(R.string.Content_Unavailable);
        }
    }
}
