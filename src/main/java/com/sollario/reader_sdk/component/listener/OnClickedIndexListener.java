/*
 * Callback that receives the tapped view along with its integer position.
 */
package com.sollario.reader_sdk.component.listener;

import android.view.View;

public interface OnClickedIndexListener {
    void onClick(View view, int position);
}
