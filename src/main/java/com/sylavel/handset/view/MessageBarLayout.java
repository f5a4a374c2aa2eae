package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The message bar's root (view_message_bar): a row holding the message and its action, which the
 * bottom navigation bar's behaviour depends on.
 */
public class MessageBarLayout extends LinearLayout {
    public MessageBarLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor when it builds the view from XML.
     */
    public MessageBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
