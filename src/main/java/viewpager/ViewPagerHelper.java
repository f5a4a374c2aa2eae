package viewpager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pager set-up shared by the section pagers: no overscroll glow at the first and last pages.
 */
public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void configure(ViewPager2 viewPager) {
        // ViewPager2's first child is its inner RecyclerView; the glow setting goes on that view.
        View inner = viewPager.getChildAt(0);
        if (inner != null) {
            inner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
