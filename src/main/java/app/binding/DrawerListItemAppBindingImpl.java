/*
 * Fills a drawer row from a Section: the icon string goes to ViewBindingAdapters.loadImage, the
 * title to the TextView, and on a full rebind the regular font string is passed to setFont for the
 * title. setSection sets dirty bit 0 and invalidateAll sets bit 1. executeBindings clears the bits
 * under the lock and then writes the views according to them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public class DrawerListItemAppBindingImpl extends DrawerListItemAppBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.RelativeLayout rootLayout;

    public DrawerListItemAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root RelativeLayout, 1 the icon and 2 the title, matching the
        // casts in the next constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DrawerListItemAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        // Clears the tags mapBindings used to locate the views, after the base constructor has
        // already stored icon and title.
        this.icon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 alone still passes the 0x3 check, so the first pass loads icon and title as
            // well as setting the font.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than 18, so the caller learns the variable was not
        // applied.
        boolean variableSet = true;
        // 18 is the variable id of the section
        if (18 == variableId) {
            setSection((Section) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSection(Section Section) {
        this.section = Section;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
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
            dirtyFlags = mDirtyFlags;
            // Copying and clearing together under the lock keeps a concurrent setSection from
            // being lost; its bit is seen on the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingStringSectionTitle = null;
        java.lang.String androidxDatabindingViewDataBindingStringSectionIcon = null;
        com.sylavel.api.config.model.Section section = this.section;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null section both strings stay null and are handed as null to loadImage
                // and setText.
                if (section != null) {
                    androidxDatabindingViewDataBindingStringSectionTitle = section.title;
                    androidxDatabindingViewDataBindingStringSectionIcon = section.icon;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Icon and title are written in the same branch, so any section change reloads the
            // image even when only the title differs.
            app.peltavio.ViewBindingAdapters.loadImage(this.icon, androidxDatabindingViewDataBindingStringSectionIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, androidxDatabindingViewDataBindingStringSectionTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            app.peltavio.ViewBindingAdapters.setFont(this.title, this.title.getResources().getString(R.string.font_roboto_regular));
        }
    }
    // bit 0: section changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
