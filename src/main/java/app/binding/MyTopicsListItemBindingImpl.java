/*
 * Binds a Section to a My Topics row: the title goes to a TextView, and both icons are shown or
 * made invisible depending on section.locked. setSection marks bit 0 and invalidateAll bit 1.
 * executeBindings clears the bits under the lock, works out one visibility value and applies it to
 * both icons, and on a full rebind applies the regular font to the title.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public class MyTopicsListItemBindingImpl extends MyTopicsListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.TextView titleView;

    public MyTopicsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root FrameLayout, 1 the first icon, 2 the title and 3 the second
        // icon; the icons go to the base constructor and the title stays in this class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MyTopicsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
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
            // On the first pass 0x2 passes the 0x3 check, so icons and title are set along with
            // the font.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 15 is accepted here; any other id returns false.
        boolean variableSet = true;
        // 15 is the variable id of the section
        if (15 == variableId) {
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
        // Uses id 15, the same id setVariable accepts for this layout.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear in one locked step, so a concurrent setSection leaves bit 0 for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingStringSectionTitle = null;
        boolean androidxDatabindingViewDataBindingBooleanSectionLocked0 = false;
        int androidxDatabindingViewDataBindingIntViewVISIBLEViewGONESectionLocked0 = 0;
        com.sylavel.api.config.model.Section section = this.section;

        if ((dirtyFlags & 0x3L) != 0) {
                if (section != null) {
                    androidxDatabindingViewDataBindingStringSectionTitle = section.title;
                    // A null section leaves locked at false, so it is treated as unlocked and its
                    // icons get visibility 0.
                    androidxDatabindingViewDataBindingBooleanSectionLocked0 = section.locked;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingBooleanSectionLocked0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // the icons are hidden for locked sections
            if (androidxDatabindingViewDataBindingBooleanSectionLocked0) {
                androidxDatabindingViewDataBindingIntViewVISIBLEViewGONESectionLocked0 = android.view.View.INVISIBLE;
            }
        }
        // Visibility 0 is View.VISIBLE. Example: a locked section sets both icons to INVISIBLE,
        // which keeps their space in the layout; a later unlocked section turns them back to
        // VISIBLE because the value is recomputed on every section change.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstIcon.setVisibility(androidxDatabindingViewDataBindingIntViewVISIBLEViewGONESectionLocked0);
            this.secondIcon.setVisibility(androidxDatabindingViewDataBindingIntViewVISIBLEViewGONESectionLocked0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, androidxDatabindingViewDataBindingStringSectionTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a full rebind, so setSection never resets the font.
            app.peltavio.ViewBindingAdapters.setFont(this.titleView, this.titleView.getResources().getString(R.string.font_roboto_regular));
        }
    }
    // bit 0: section changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
