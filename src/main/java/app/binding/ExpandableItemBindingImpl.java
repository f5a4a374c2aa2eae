/*
 * Binds the expandable item layout, setting a regular Roboto font on its title and description
 * text after each full invalidation. The public constructor maps the layout's views into a
 * five-slot array and hands them to the private one, which passes them to the parent and schedules
 * a first binding. executeBindings then reads and clears the dirty flags under the object's lock
 * and sets the fonts only when the invalidate bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.peltavio.ViewBindingAdapters;
import com.sylavel.handset.view.ExpandableTextView;
import com.smedia.newspaper.ncntnews.R;

public class ExpandableItemBindingImpl extends ExpandableItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Views found by id fill slots 3 and 4; slots 0 to 2 hold the root and the two text views,
        // which are located through their layout tags.
        viewsWithIds.put(R.id.item_expandable, 3);
        viewsWithIds.put(R.id.delimiter, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so a pending-bindings check made before invalidateAll still
     * reports work to do.
     */
    private long dirtyFlags = -1;
    public ExpandableItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private ExpandableItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ExpandableTextView) bindings[3]
            );
        // Clears the tag that mapBindings used to find each view, so the view no longer carries a
        // binding marker.
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponentLayoutId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this binding uses; it marks that the fonts must be applied.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together under the lock, so a bit set by a
            // concurrent invalidateAll is seen by the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
                    ViewBindingAdapters.setFont(this.titleText, titleText.getResources().getString(R.string.font_roboto_regular));
                    ViewBindingAdapters.setFont(this.descriptionText, descriptionText.getResources().getString(R.string.font_roboto_regular));
        }
    }
}
