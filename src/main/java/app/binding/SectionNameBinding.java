/*
 * Binds a drawer title row to a Section. setSection stores the section, sets bit 0 and requests a
 * rebind, and executeBindings copies section.title into the title view. invalidateAll sets bit 1,
 * which reapplies the regular Roboto font and also the title text, because the text test uses mask
 * 3. Each pass swaps the mask for zero under the lock before using it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.peltavio.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public class SectionNameBinding extends DrawerItemTitleBinding {
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mRootLayout;
    private final TextView title;

    public SectionNameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 18, the section, is accepted; any other id returns false without touching state.
        if (18 != variableId) {
            return false;
        } else {
            this.setSection((Section) variable);
            return true;
        }
    }

    @Override
    public void setSection(Section section) {
        // Set before the dirty bit so the next pass reads the new section.
        this.mSection = section;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String sectionTitle = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Section mSection = this.mSection;
        long dirtyFlagBits1 = dirtyFlags & 2L;
        // For example, setSection alone gives mask 1: 1 & 3 = 1 rebinds the text, while 1 & 2 = 0
        // skips the font.
        long dirtyFlagBits9 = dirtyFlags & 3L;
        // With a null section, sectionTitle stays null and is still passed to setText below.
        if (dirtyFlagBits9 != 0L && mSection != null) {
            sectionTitle = mSection.title;
        }

        if (dirtyFlagBits1 != 0L) {
            ViewBindingAdapters.setFont(this.title, this.title.getResources().getString(R.string.font_roboto_regular));
        }

        if (dirtyFlagBits9 != 0L) {
            TextViewBindingAdapter.setText(this.title, sectionTitle);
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
            // Replaces any pending bit 0; bit 1 still covers the text, because the text check
            // masks with 3.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SectionNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root linear layout and slot 1 the title view; both are held privately by
        // this class.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
