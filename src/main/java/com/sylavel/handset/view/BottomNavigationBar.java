/*
 * A TabLayout subclass that serves as a bottom navigation bar, pairing each tab position with a
 * list of Section objects and reporting tab selections to a single listener. Its nested Behavior
 * lets a CoordinatorLayout lift the bar above a MessageBarLayout. The same Behavior hides the bar
 * with a slide animation on downward nested scrolls and shows it again on upward ones. The
 * selection callbacks store the position in selectedPosition and pass the custom view's id, the
 * tab text and that position's section list to the listener. Section lookups check bounds, so an
 * unset or out-of-range position yields null instead of throwing.
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

/**
 * The annotation makes CoordinatorLayout attach Behavior on its own, so layouts need no
 * layout_behavior attribute.
 */
@CoordinatorLayout.DefaultBehavior(BottomNavigationBar.Behavior.class)
public class BottomNavigationBar extends TabLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Indexed by tab position; while it is null, every section getter returns null and every
     * section setter does nothing.
     */
    private List<List<Section>> sectionLists;
    private BottomNavigationItemSelectListener itemSelectListener;
    /**
     * The position last reported to the listener; onTabReselected compares against it to drop
     * repeat notifications.
     */
    private int selectedPosition;

    protected BottomNavigationBar() {
        super(null, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Behavior extends CoordinatorLayout.Behavior<BottomNavigationBar> {

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
            return dependency instanceof MessageBarLayout;
        }

        /**
         * Example: a message bar 48 px tall at translation 0 gives min(0, -48) = -48, so the bar
         * sits just above it; once the message bar slides down by 48 or more, the result clamps to
         * 0.
         */
        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
            // we are just making sure that translation y is always upto <= 0,
            // So that the bar is visible on screen completely
            // and we are not changing the visibility
            final float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
            child.setTranslationY(translationY);
            return true;
        }

        @Override
        public void onDependentViewRemoved(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
            // Clears the offset once the message bar is gone so the bar returns to the bottom
            // edge.
            child.setTranslationY(0);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationBar child, View directTargetChild, View target, int nestedScrollAxes) {
            // Accepts only vertical nested scrolls, so horizontal scrolling never reaches
            // onNestedPreScroll.
            return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationBar child, View target, int dx, int dy, int[] consumed) {
            // Below, a dy between -12 and 12 pixels does nothing, so small jitters within one
            // gesture do not flip the bar.
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            // hide it if the user is scrolling down
            // and show it if user is scrolling up
            // so that the content will have bit more reading space.
            if (dy > 12) child.hideWithAnimation();
            else if (dy < -12) child.showWithAnimation();
        }
    }

    /**
     * Sets the selected state on the icon and label inside the tab's custom view so their selector
     * drawables and colours switch; a tab without a custom view, or a view missing either id, is
     * skipped for that part.
     */
    private void updateTabSelected(TabLayout.Tab customView, boolean selected) {
        if (customView != null) {
            View customViewParent = customView.getCustomView();
            if (customViewParent != null) {
                View iconView = customViewParent.findViewById(android.R.id.icon);
                View labelView = customViewParent.findViewById(android.R.id.text1);
                if (iconView != null) iconView.setSelected(selected);
                if (labelView != null) labelView.setSelected(selected);
            }
        }
    }

    /**
     * The visibility check stops the animation from restarting on every scroll event while the bar
     * is already in the target state.
     */
    public void setVisibilityAnimated(Animation animation, int visibility) {
        if (getVisibility() != visibility) {
            startAnimation(animation);
            setVisibility(visibility);
        }
    }

    /**
     * Example: with three lists, positions 3 and -1 both return null.
     */
    public List<Section> getSectionsAt(int position) {
        if (sectionLists != null && position >= 0 && sectionLists.size() > position) {
            return sectionLists.get(position);
        } else return null;
    }

    /**
     * The id comes from the tab's custom view, not from the Tab; -1 means no tab or no custom
     * view.
     */
    public int getTabIdAt(int position) {
        TabLayout.Tab tab = getTabAt(position);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) return customView.getId();
        }
        return -1;
    }

    /**
     * INVISIBLE keeps the bar's layout space, so the content above does not reflow when it hides.
     */
    public void hideWithAnimation() {
        setVisibilityAnimated(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_bottom), View.INVISIBLE);
    }

    /**
     * Only replaces an existing slot; the list is never grown, so an out-of-range position is
     * silently ignored.
     */
    public void setSectionsAt(int position, List<Section> sections) {
        if (sectionLists != null && position >= 0 && sectionLists.size() > position) {
            sectionLists.set(position, sections);
        }
    }

    public void showWithAnimation() {
        setVisibilityAnimated(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_bottom), View.VISIBLE);
    }

    /**
     * Returns the position recorded by the last selection callback, not TabLayout's current
     * selection.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Uses TabLayout's current selection rather than selectedPosition; with no tab selected the
     * position is -1, which yields null.
     */
    public List<Section> getSelectedSections() {
        return getSectionsAt(getSelectedTabPosition());
    }

    public int getSelectedTabId() {
        return getTabIdAt(getSelectedTabPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Notifies only when the reselected tab differs from the recorded position, so tapping the
        // tab already reported stays silent.
        final int position = tab.getPosition();
        if (selectedPosition != position) {
            updateTabSelected(tab, true);

            selectedPosition = position;
            if (itemSelectListener != null) {
                CharSequence title = tab.getText();
                View customView = tab.getCustomView();
                itemSelectListener.onItemSelected(customView == null ? -1 : customView.getId(), title == null ? null : title.toString(), selectedPosition, getSectionsAt(selectedPosition));
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the position from TabLayout instead of from the tab argument.
        selectedPosition = getSelectedTabPosition();
        if (itemSelectListener != null) {
            CharSequence title = tab.getText();
            View customView = tab.getCustomView();
            itemSelectListener.onItemSelected(customView == null ? -1 : customView.getId(), title == null ? null : title.toString(), selectedPosition, getSectionsAt(selectedPosition));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public void setOnBottomNavigationItemSelectListener(BottomNavigationItemSelectListener listener) {
        itemSelectListener = listener;
    }

    /**
     * Writes into the slot of the currently selected tab; with no selection nothing changes.
     */
    public void setSelectedSections(List<Section> sections) {
        setSectionsAt(getSelectedTabPosition(), sections);
    }

    /**
     * id is -1 when the tab has no custom view, and name is null when the tab has no text.
     */
    public interface BottomNavigationItemSelectListener {
        void onItemSelected(int id, String name, int position, List<Section> sections);
    }
}
