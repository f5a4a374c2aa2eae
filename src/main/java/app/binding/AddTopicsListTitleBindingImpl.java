/*
 * Binds a Section's title to the single TextView of the add-topics title layout. setSection stores
 * the section, sets dirty bit 0 and schedules a rebind, while invalidateAll sets bit 1.
 * executeBindings takes and clears the bits under the lock, writes the title when either bit is
 * set and applies the regular font only on a full rebind. No observable fields are tracked, so
 * edits inside a Section object appear only after setSection or invalidateAll is called again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public class AddTopicsListTitleBindingImpl extends AddTopicsListTitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.TextView titleView;

    public AddTopicsListTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for one slot; slot 0 is the root of this layout, which is the title
        // TextView itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AddTopicsListTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.titleView = (android.widget.TextView) bindings[0];
        // Clears the tag mapBindings used to find the view, leaving the tag free for other use.
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with just the full-rebind bit 0x2, which still
        // passes the title check (mask 0x3) as well as the font check on the first pass.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so a caller setting variables generically can tell this
        // layout has no such variable.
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
            // Copying and clearing in one locked step means a setter running during this pass
            // marks bits for the next pass instead of having them wiped.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingStringSectionTitle = null;
        com.sylavel.api.config.model.Section section = this.section;

        // Example: after setSection(s) the flags are 0x1, and 0x1 & 0x3 is non-zero, so the title
        // is read; a null section leaves it null, which clears the TextView.
        if ((dirtyFlags & 0x3L) != 0) {
                if (section != null) {
                    androidxDatabindingViewDataBindingStringSectionTitle = section.title;
                }
        }
        // Only reached with bit 0x2, so a section change alone (0x1) skips resetting the font.
        if ((dirtyFlags & 0x2L) != 0) {
            app.peltavio.ViewBindingAdapters.setFont(this.titleView, this.titleView.getResources().getString(R.string.font_roboto_regular));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, androidxDatabindingViewDataBindingStringSectionTitle);
        }
    }
    // bit 0: section changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
