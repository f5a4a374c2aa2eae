/*
 * Stand-in for ru.tinkoff.scroll:scrollingpagerindicator (no registry serves it): a row of dots,
 * one per page of the attached ViewPager, with the current page's dot drawn larger and darker.
 */
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int dotCount;
    private int selected;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToPager(ViewPager viewPager) {
        pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        // Read once: unlike the library, which watches the adapter, later page additions or
        // removals leave the dot count unchanged.
        dotCount = adapter == null ? 0 : adapter.getCount();
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public int getSelectedDot() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotCount == 0) {
            return;
        }
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float start = (getWidth() - spacing * (dotCount - 1)) / 2f;
        // Every page gets a dot, whereas the library shows a few and scrolls them.
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * spacing, getHeight() / 2f, i == selected ? radius : radius * 0.6f, paint);
        }
    }
}
