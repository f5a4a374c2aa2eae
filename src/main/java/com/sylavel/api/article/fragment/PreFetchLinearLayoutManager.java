/*
 * Lays out a RecyclerView list with a fixed amount of extra off-screen layout space, so items
 * beyond the viewport are built before they scroll in. It also blocks the automatic scroll that
 * happens when a child asks to be brought on screen while focus is inside a WebView that is
 * already at least partly visible. Both request-rectangle overloads go through the five-argument
 * version, which falls back to the standard LinearLayoutManager behaviour in every other case.
 */
package com.sylavel.api.article.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreFetchLinearLayoutManager extends LinearLayoutManager {

    /**
     * Extra layout space in pixels; the two-argument constructor replaces this default and the
     * attribute-based constructor keeps it.
     */
    private int extraSpace = 5000;


    public PreFetchLinearLayoutManager(@NonNull Context context, int extraSpace) {
        super(context);
        this.extraSpace = extraSpace;
    }

    @Override
    protected int getExtraLayoutSpace(@NonNull RecyclerView.State state) {
        // The same value is returned for every layout pass, whatever the state, so the prefetch
        // margin does not vary with scroll direction.
        return extraSpace;
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate) {
        return requestChildRectangleOnScreen(parent, child, rect, immediate, false);
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        try {
            // A child that is not a ViewGroup throws ClassCastException here; it is caught below,
            // and the request then gets the default handling.
            ViewGroup childVg = (ViewGroup) child;
            View focusedChild = childVg.getFocusedChild();
            if (focusedChild instanceof WebView) {
                Rect parentRect = new Rect();
                Rect childRect = new Rect();
                parent.getHitRect(parentRect);
                child.getHitRect(childRect);
                // Any overlap counts, so a WebView that is only partly on screen still suppresses
                // the scroll.
                if (Rect.intersects(parentRect, childRect)) {
                    //if the element we are focused on is a webview and it is visible on the screen then do not auto-scroll
                    return false;
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    public PreFetchLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
