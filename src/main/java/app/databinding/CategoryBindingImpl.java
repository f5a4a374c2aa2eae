/*
 * Shows a Category's title in a TextView. setCategory and invalidateAll each set a bit in
 * dirtyFlags and request a rebind. executeBindings takes and clears the bits under the lock and
 * writes category.getTitle() into the title view. Nothing inside the Category is observed, so a
 * change to the same object shows only after setCategory or invalidateAll is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import binding.BR;
import com.sylavel.handset.podcast.api.model.Category;

public class CategoryBindingImpl extends CategoryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds only the two tagged views: root at slot 0 and title at
        // slot 1.
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    public CategoryBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private CategoryBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observed local fields, so there is nothing for onFieldChange to handle.
        super(component, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.title.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 marks a new category and bit 2 a full invalidation; -1 lasts only until the
     * constructor's invalidateAll sets 2.
     */
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any variable id other than category returns false and leaves the binding unchanged.
        if (BR.category == variableId) {
            setCategory((Category) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(Category Category) {
        this.mCategory = Category;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setCategory arriving mid-pass still leaves
            // its bit for the next rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sylavel.handset.podcast.api.model.Category category = mCategory;
        java.lang.String categoryTitle = null;

        if ((dirtyFlags & 3) != 0) {



                // A null category leaves categoryTitle null, and that null is what reaches
                // setText.
                if (category != null) {
                    // read category.title
                    categoryTitle = category.getTitle();
                }
        }
        if ((dirtyFlags & 3) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, categoryTitle);
        }
    }
}
