/*
 * Binds a row layout that has a close button and three text views. A click listener passed through
 * setVariable or setClickListener sets bit 0 and requests a rebind. executeBindings later routes
 * that listener to the close button through a reused wrapper. invalidateAll sets bit 1, which
 * makes executeBindings apply the regular Roboto font string to the title, subtitle and detail
 * views. The dirty mask is read and reset under the instance lock, so a setter that runs during a
 * pass either lands in that pass's snapshot or leaves its bit for the next one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.peltavio.ViewBindingAdapters;

import com.smedia.newspaper.ncntnews.R;

public class ClickableRowBinding extends ItemHeaderBinding {
    /**
     * Created on the first pass that has a listener and kept for the binding's lifetime; later
     * passes swap its listener instead of allocating a new wrapper.
     */
    private ClickableRowBinding.ClickListenerWrapper mClickHandler;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 2.
     * The first pass therefore applies the fonts and sets the close button's listener to null,
     * since no listener exists yet.
     */
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public ClickableRowBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the 5 views that the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 17 is the click listener; any other id leaves state untouched and returns
        // false.
        if (17 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // The field is written before the bit is set, so the next executeBindings sees the new
        // listener. requestRebind schedules that pass rather than binding immediately.
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        android.view.View.OnClickListener listener = null;
        View.OnClickListener clickListenerAndroidViewViewOnClickListener = this.mClickListener;
        // Mask 3 covers bit 0 (listener set) and bit 1 (full invalidate). For example, after
        // invalidateAll the mask is 2, and 2 & 3 = 2, so the listener is reapplied too.
        long dirtyFlagBits0 = dirtyFlags & 3L;
        if (dirtyFlagBits0 != 0L && clickListenerAndroidViewViewOnClickListener != null) {
            // The wrapper is created once and reused for every later listener.
            listener = this.mClickHandler;
            if (this.mClickHandler == null) {
                listener = new ClickableRowBinding.ClickListenerWrapper();
                this.mClickHandler = (ClickableRowBinding.ClickListenerWrapper) listener;
            }

            // setListener returns null only for a null listener, and this branch runs only with a
            // non-null one, so listener ends up as the wrapper here.
            listener = ((ClickableRowBinding.ClickListenerWrapper) listener).setListener(clickListenerAndroidViewViewOnClickListener);
        }

        long dirtyFlagBits11 = dirtyFlags & 2L;
        if (dirtyFlagBits0 != 0L) {
            // Runs even when no listener is set; null is then passed, and the close button loses
            // any earlier click handler.
            this.closeButton.setOnClickListener(listener);
        }

        // Only bit 1, set by invalidateAll, triggers the fonts, so a later setClickListener alone
        // does not reapply them.
        if (dirtyFlagBits11 != 0L) {
            ViewBindingAdapters.setFont(this.titleView, this.titleView.getResources().getString(R.string.font_roboto_regular));
            ViewBindingAdapters.setFont(this.subtitleView, this.subtitleView.getResources().getString(R.string.font_roboto_regular));
            ViewBindingAdapters.setFont(this.detailView, this.detailView.getResources().getString(R.string.font_roboto_regular));
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask rather than OR-ing into it, which drops a pending bit 0. Bit 1
            // alone still passes the & 3 test, so the listener is rebound anyway.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding is built with a local field count of 0, so no observable fields are tracked
        // and change callbacks never mark it dirty.
        return false;
    }

    private ClickableRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the container, 1 the subtitle, 2 the title, 3 the close button and 4 the
        // detail view, reordered to match the parent constructor's parameter order.
        super(bindingComponent, root, 0, (ImageButton) bindings[3], (RelativeLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4]);
        // Each mapped view's tag is cleared and the root is tagged with this binding.
        // invalidateAll then queues the first binding pass.
        this.closeButton.setTag(null);
        this.mContainer.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.detailView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Forwards clicks to the listener bound through setClickListener.
     */
    public static class ClickListenerWrapper implements View.OnClickListener {
        private View.OnClickListener mListener;

        public ClickListenerWrapper() {
        }

        /**
         * Stores the listener and returns this wrapper, or null for a null listener, so the result
         * can go straight to setOnClickListener.
         */
        public ClickableRowBinding.ClickListenerWrapper setListener(View.OnClickListener listener) {
            return (this.mListener = listener) == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.mListener.onClick(v);
        }
    }
}
