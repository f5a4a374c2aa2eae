/*
 * Shows a horizontally scrolling row of text tabs built from a ViewPager's adapter and keeps it in
 * step with the pager both ways. setViewPager stores the pager, registers a page listener that
 * routes each selected page to select, and builds the tabs through notifyDataSetChanged; a tap on
 * a tab sets the pager's current item. The selected index is shared state: updateTabStyles reads
 * it to colour and mark each tab, and onDraw reads it to paint the underline under that tab. Every
 * style setter stores its value and restyles all tabs at once.
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tap
 * selects the page; the selected tab gets the selected text colour and an underline in the
 * indicator colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Sole child of the scroll view; it holds one TextView per page in adapter order, so a child's
     * index is its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Page position of the highlighted tab; it is not checked against the tab count, so an index
     * with no tab leaves every tab unselected and draws no underline.
     */
    private int selected;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private int textSizePx;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private int tabPaddingLeftRight;
    private int dividerPadding;
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width, and drawing is
        // switched on so that onDraw runs and can paint the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sizes are given in dp and sp and turned into pixels here; at density 2, for example, the
        // underline is 6 px high and tabs get 32 px of side padding.
        float dp = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * dp);
        tabPaddingLeftRight = (int) (16 * dp);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.BLACK);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Takes the pager's current page before the tabs are built, so the first styling pass
        // already highlights it.
        selected = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The row was cleared first, so with no pager or no adapter the strip stays empty.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            // The tap only moves the pager; highlighting and scrolling follow from the pager's
            // page-selected callback.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void select(int position) {
        selected = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        // Scrolls so the tab is centred, clamped at 0: in a 400 px strip, a 100 px tab at left 500
        // gives 500 - 150 = 350.
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPaddingLeftRight, dividerPadding, tabPaddingLeftRight, dividerPadding);
            // The size is already in pixels, so it is set as px and not scaled a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
            tab.setSelected(i == selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (tab == null) return;
        // The underline spans the selected tab's left and right edges within the row and the
        // bottom indicatorHeight pixels of the strip.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), resId));
        invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }
}
