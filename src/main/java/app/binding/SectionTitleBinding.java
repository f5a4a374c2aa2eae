/*
 * Binds an expandable drawer section row. setSection sets bit 0, setExpanded sets bit 1 and
 * invalidateAll sets bit 2, and each requests a rebind. When bit 0 or 2 is set, executeBindings
 * reads the section's icon and title and loads them into the icon and title views. When bit 1 or 2
 * is set, it picks a bold or regular Roboto font from the expanded flag. Each pass swaps the mask
 * for zero under the lock and works from that snapshot.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.peltavio.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public class SectionTitleBinding extends DrawerListItemSectionBinding {
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mRootLayout;

    public SectionTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 18 is the section and 19 the expanded flag, which is unboxed from a Boolean; any
        // other id returns false.
        if (18 == variableId) {
            this.setSection((Section) variable);
        } else {
            if (19 != variableId) {
                return false;
            }

            this.setExpanded((Boolean) variable);
        }

        return true;
    }

    @Override
    public void setSection(Section section) {
        // Written before the dirty bit is set so the pass that reads bit 0 sees it.
        this.section = section;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String sectionIcon = null;
        String sectionTitle = null;
        Section section = this.section;
        boolean expanded = this.expanded;
        String titleFont = null;
        // Mask 6 tests bits 1 and 2 for the font, and mask 5 tests bits 0 and 2 for the icon and
        // title. For example, setExpanded alone gives mask 2: 2 & 6 = 2 changes the font, while 2
        // & 5 = 0 leaves the icon and title alone.
        long flagBits56 = dirtyFlags & 6L;
        long flagBits60 = dirtyFlags & 5L;
        // With a null section both strings stay null and are still passed to the icon and text
        // adapters.
        if (flagBits60 != 0L && section != null) {
            sectionIcon = section.icon;
            sectionTitle = section.title;
        }

        if (flagBits56 != 0L) {
            if (flagBits56 != 0L) {
                if (expanded) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // Expanded sections show their title in bold.
            int titleFontId;
            if (expanded) {
                titleFontId = R.string.font_roboto_bold;
            } else {
                titleFontId = R.string.font_roboto_regular;
            }

            // The chosen resource is resolved to its string value, which setFont receives below.
            titleFont = this.title.getResources().getString(titleFontId);
        }

        if (flagBits60 != 0L) {
            ViewBindingAdapters.setImageUrl(this.icon, sectionIcon);
            TextViewBindingAdapter.setText(this.title, sectionTitle);
        }

        if (flagBits56 != 0L) {
            ViewBindingAdapters.setFont(this.title, titleFont);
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
            // Replaces pending bits with bit 2, which alone passes both mask 5 and mask 6, so the
            // next pass rebinds everything.
            this.mDirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SectionTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the icon image and slot 2 the title, passed to the parent in that order; slot
        // 0 is the root layout.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        this.icon.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.title.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
