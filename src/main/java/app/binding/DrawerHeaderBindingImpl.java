/*
 * Binds the drawer header: the title shows the profile name, or a login prompt string when no name
 * is known, the divider is shown only in that no-name case, and root clicks go to
 * DrawerFragment.onHeaderClick through a reusable ClickListener. setFragment and setHeader set
 * dirty bits 0 and 1 and request a rebind. executeBindings reads both variables, works out whether
 * the name is missing and changes each view only when a bit it depends on is set. The font is
 * applied only on a full rebind (bit 2).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import account.Profile;

import com.sylavel.handset.fragment.DrawerFragment;
import com.smedia.newspaper.ncntnews.R;

public class DrawerHeaderBindingImpl extends DrawerHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the logo view's id to slot 3 so mapBindings finds it by id; slots 0 to 2 hold the
        // root layout, title and divider.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageview_logo, 3);
    }
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView titleView;
    private final android.view.View divider;
    /**
     * Created on the first rebind that has a fragment and then kept, so the same listener object
     * is rebound to each new fragment.
     */
    private ClickListener mOnClickListener;

    public DrawerHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DrawerHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.divider = (android.view.View) bindings[2];
        this.divider.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x4, which matches every mask used in executeBindings (0x7, 0x6, 0x4),
        // so the first pass writes title, divider, click handling and font.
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so callers can tell the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 6 and 16 are the variable ids of the fragment and the header
        if (6 == variableId) {
            setFragment((DrawerFragment) variable);
        }
        else if (16 == variableId) {
            setHeader((Profile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(DrawerFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHeader(Profile Header) {
        this.header = Header;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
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
            // Copy and clear under the lock, so a setter called during this pass leaves its bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DrawerFragment fragment = this.fragment;
        Profile header = this.header;
        ClickListener fragmentOnHeaderClickAndroidViewViewnullnull;
        java.lang.String androidxDatabindingViewDataBindingStringHeaderSubstitution;
        boolean headerNameMissing;
        int dividerVisibility;
        java.lang.String androidxDatabindingViewDataBindingStringSubscriberTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (fragment != null) {
                if (mOnClickListener == null) {
                    mOnClickListener = new ClickListener();
                }
                // fragment is non-null here, so bind returns the listener itself rather than null.
                fragmentOnHeaderClickAndroidViewViewnullnull = mOnClickListener.bind(fragment);
            }
            else {
                fragmentOnHeaderClickAndroidViewViewnullnull = null;
            }
            // A null header and a header whose getName returns null are treated the same way.
            androidxDatabindingViewDataBindingStringHeaderSubstitution = (header != null) ? header.getName() : null;
            headerNameMissing = androidxDatabindingViewDataBindingStringHeaderSubstitution == null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (headerNameMissing) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= headerNameMissing ? 0x40L : 0x20L;
            }
            // the divider is only shown while no name is known
            if ((dirtyFlags & 0x6L) != 0) {
                dividerVisibility = headerNameMissing ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            else {
                dividerVisibility = 0;
            }
        }
        else {
            fragmentOnHeaderClickAndroidViewViewnullnull = null;
            androidxDatabindingViewDataBindingStringHeaderSubstitution = null;
            headerNameMissing = false;
            dividerVisibility = 0;
        }

        // Example: a header with a null name gives the drawer_header_login string and a VISIBLE
        // divider; a non-null name is shown as it is and the divider becomes GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            androidxDatabindingViewDataBindingStringSubscriberTitle = headerNameMissing
                    ? this.titleView.getResources().getString(R.string.drawer_header_login)
                    : androidxDatabindingViewDataBindingStringHeaderSubstitution;
        }
        // setFragment alone leaves flags at 0x1, which passes this 0x7 check but none of the 0x6
        // checks, so the click target is rebound while the title and divider keep their current
        // state.
        if ((dirtyFlags & 0x7L) != 0) {
            // the header is only clickable while no name is known
            app.peltavio.ViewBindingAdapters.setRootClick(this.rootLayout, fragmentOnHeaderClickAndroidViewViewnullnull, headerNameMissing);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full rebind; neither setter sets bit 0x4.
            app.peltavio.ViewBindingAdapters.setFont(this.titleView, this.titleView.getResources().getString(R.string.font_roboto_condensed_bold));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, androidxDatabindingViewDataBindingStringSubscriberTitle);
            this.divider.setVisibility(dividerVisibility);
        }
    }
    /**
     * Holds one DrawerFragment and forwards each click to its onHeaderClick along with the clicked
     * view.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private DrawerFragment value;
        public ClickListener bind(DrawerFragment value) {
            this.value = value;
            // Returning null for a null fragment lets executeBindings pass no listener at all
            // rather than one with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeaderClick(arg0);
        }
    }
    // bit 0: fragment changed, bit 1: header changed, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
