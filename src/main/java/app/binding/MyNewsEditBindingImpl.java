/*
 * Binds the news edit layout: it sets fonts on the edit button and title after a full invalidation
 * and attaches the current click listener to the edit button. setClickListener and invalidateAll
 * each set a dirty bit and request a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only what they mark. Bit 0x1 means the listener changed and bit 0x2
 * means everything must be rebound, so the listener is refreshed for either bit and the fonts only
 * for 0x2.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.peltavio.ViewBindingAdapters;
import com.google.android.material.tabs.TabLayout;
import com.smedia.newspaper.ncntnews.R;

public class MyNewsEditBindingImpl extends MyNewsEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // These three views are found by id into slots 3 to 5; slot 0 is the root, slot 1 the
        // title and slot 2 the edit button.
        viewsWithIds.put(R.id.toolbar_edit_mynews, 3);
        viewsWithIds.put(R.id.tablayout_mynews_topics, 4);
        viewsWithIds.put(R.id.viewpager_mynews_topics, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleView;
    // cached click listener wrapper
    @Nullable
    private EditClickListener clickHandler;

    private long dirtyFlags = -1;
    public MyNewsEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private MyNewsEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TabLayout) bindings[4]
            , (Toolbar) bindings[3]
            , (ViewPager) bindings[5]
            );
        this.editButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponentLayoutId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the click listener; any other id is rejected by returning false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The flag is raised under the lock because executeBindings reads and clears it under the
        // same lock.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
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
            // Replaces the flags rather than merging them; a pending 0x1 still takes effect
            // because the 0x3 mask covers 0x2 and the listener is re-read from the field.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so the wrapper and the button use the same listener even if the
        // field changes during the pass.
        android.view.View.OnClickListener clickListener = this.clickListener;
        EditClickListener clickListenerOnClick = null;

        // For example, after setClickListener(l) the flags are 0x1: l is wrapped and set on the
        // button, and the fonts are skipped. If the listener is null the wrapper local stays null
        // and the button's listener is cleared.
        if ((dirtyFlags & 0x3L) != 0 && clickListener != null) {
            if (clickHandler == null) {
                clickHandler = new EditClickListener();
            }
            clickListenerOnClick = clickHandler.withListener(clickListener);
        }

        if ((dirtyFlags & 0x2L) != 0) {
                    ViewBindingAdapters.setFont(this.editButton, editButton.getResources().getString(R.string.font_roboto_regular));
                    ViewBindingAdapters.setFont(this.titleView, titleView.getResources().getString(R.string.font_roboto_condensed_bold));
        }
        if ((dirtyFlags & 0x3L) != 0) {
                    this.editButton.setOnClickListener(clickListenerOnClick);
        }
    }

    // Forwards clicks to the bound listener
    public static class EditClickListener implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        public EditClickListener withListener(View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener, so the button gets no listener rather than a
            // wrapper with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                    // value is non-null whenever this wrapper is installed, since withListener
                    // returns null otherwise; a later withListener call changes the target of this
                    // same cached instance.
                    value.onClick(arg0);
        }
    }
}
