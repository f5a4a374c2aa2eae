/*
 * Data binding for the home screen scaffold: a toolbar with an action button, a title, a header
 * and a masthead logo, driven by five variables. Each setter stores its value in a
 * ScaffoldBaseBinding field, ORs in one dirty bit (0x1 selected item, 0x2 Sunday edition, 0x4
 * click listener, 0x8 title, 0x10 header visible) and requests a rebind, and invalidateAll sets
 * 0x20. executeBindings then snapshots and clears the flags and updates only the views whose bits
 * are set. Bit 0x20 also applies the font and masthead resources, which no variable controls.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.smedia.newspaper.ncntnews.R;

import app.peltavio.ViewBindingAdapters;

public class HomeScaffoldBinding extends ScaffoldBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id fills the given slot of the 13-entry array from mapBindings; slots 0 to 7 have no id
    // entry here and are read by index in the constructor.
    sViewsWithIds.put(R.id.bottom_ads_container, 8);
    sViewsWithIds.put(R.id.bottom_ad_view, 9);
    sViewsWithIds.put(R.id.appbar_main, 10);
    sViewsWithIds.put(com.sollario.readerui.R.id.toolbar, 11);
    sViewsWithIds.put(R.id.bottom_navbar, 12);
  }

  // views
  private final CoordinatorLayout coordinatorLayout;

  private final TextView titleView;

  private final LinearLayout headerContainer;

  private final ImageView mastheadLogo;

  private final RelativeLayout rootLayout;

  private HomeScaffoldBinding.DelegatingClickListener clickListenerWrapper;

  // dirty flag
  private long dirtyFlags = -1;

  public HomeScaffoldBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private HomeScaffoldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppBarLayout) bindings[10]
        , (AdView) bindings[9]
        , (FrameLayout) bindings[8]
        , (BottomNavigationView) bindings[12]
        , (Button) bindings[6]
        , (ImageView) bindings[4]
        , (Toolbar) bindings[11]
    );
    this.actionButton.setTag(null);
    this.logoView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.coordinatorLayout = (CoordinatorLayout) bindings[1];
    this.coordinatorLayout.setTag(null);
    // Slot 7 holds an included layout that may be absent, so it is bound only when present, and
    // its binding is not kept.
    if (bindings[7] != null) {
      ScaffoldIncludeBinding.bind((View) bindings[7]);
    }
    this.titleView = (TextView) bindings[2];
    this.titleView.setTag(null);
    this.headerContainer = (LinearLayout) bindings[3];
    this.headerContainer.setTag(null);
    this.mastheadLogo = (ImageView) bindings[5];
    this.mastheadLogo.setTag(null);
    setRootTag(root);
    // Sets only bit 0x20, which each mask on the input bits in executeBindings includes, so the
    // first pass updates every view.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot is taken and cleared under the lock, so a setter that runs mid-pass leaves
      // its bit set for the next rebind.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int selectedItemId = mSelectedItemId;
    boolean sundayEdition = mSundayEdition;
    HomeScaffoldBinding.DelegatingClickListener wrappedClickListener = null;
    View.OnClickListener clickListener = mClickListener;
    String title = mTitle;
    boolean headerVisible = mHeaderVisible;

    boolean editSelected = false;
    int mastheadLogoVisibility = 0;
    int titleViewVisibility = 0;
    int headerContainerVisibility = 0;
    int otherSelectionVisibility = 0;
    int actionButtonVisibility = 0;

    // For the edit button id, editSelected is true and 0x800 is recorded; for any other id 0x400
    // is recorded, and a later step uses it to choose between INVISIBLE and GONE.
    if ((dirtyFlags & 0x21L) != 0) {
      // read selectedItemId == R.id.button_toolbar_edit
      editSelected = selectedItemId == R.id.button_toolbar_edit;
      if (editSelected) {
        dirtyFlags |= 0x800L;
      }
      else {
        dirtyFlags |= 0x400L;
      }
    }
    if ((dirtyFlags & 0x22L) != 0) {
      if (sundayEdition) {
        dirtyFlags |= 0x8000L;
      }
      else {
        dirtyFlags |= 0x4000L;
      }
      // read sundayEdition ? View.VISIBLE : View.GONE
      mastheadLogoVisibility = sundayEdition ? View.VISIBLE : View.GONE;
    }
    // The wrapper is created once and reused, so rebinding with a new listener only swaps its
    // delegate; when the listener is null, wrappedClickListener stays null and the button's
    // listener is cleared.
    if ((dirtyFlags & 0x24L) != 0 && clickListener != null) {
      HomeScaffoldBinding.DelegatingClickListener wrapper = clickListenerWrapper;
      if (wrapper == null) {
        wrapper = new HomeScaffoldBinding.DelegatingClickListener();
        clickListenerWrapper = wrapper;
      }
      wrappedClickListener = wrapper.wrap(clickListener);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      // The title and the header are exclusive: headerVisible true gives title GONE and header
      // VISIBLE, and false gives the reverse.
      if (headerVisible) {
        dirtyFlags |= 0x200L;
        dirtyFlags |= 0x2000L;
      }
      else {
        dirtyFlags |= 0x100L;
        dirtyFlags |= 0x1000L;
      }
      // read headerVisible ? View.GONE : View.VISIBLE
      titleViewVisibility = headerVisible ? View.GONE : View.VISIBLE;
      // read headerVisible ? View.VISIBLE : View.GONE
      headerContainerVisibility = headerVisible ? View.VISIBLE : View.GONE;
    }
    // Reached only when the selected id is not the edit button. An id of 0 gives INVISIBLE, so the
    // button keeps its layout space; any other id gives GONE.
    if ((dirtyFlags & 0x400L) != 0) {
      // read selectedItemId == 0
      boolean noSelection = selectedItemId == 0;
      if (noSelection) {
        dirtyFlags |= 0x80L;
      }
      else {
        dirtyFlags |= 0x40L;
      }
      // read selectedItemId == 0 ? View.INVISIBLE : View.GONE
      otherSelectionVisibility = noSelection ? View.INVISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x21L) != 0) {
      // Example: a selectedItemId equal to R.id.button_toolbar_edit gives VISIBLE, 0 gives
      // INVISIBLE, and any other id gives GONE through otherSelectionVisibility.
      actionButtonVisibility = editSelected ? View.VISIBLE : otherSelectionVisibility;
    }
    // Runs only on full invalidation. It sets the fonts of the action button and title, and passes
    // both masthead drawables plus the has_weekend_edition flag to the masthead adapter; all of
    // these come from resources, not from variables.
    if ((dirtyFlags & 0x20L) != 0) {
      ViewBindingAdapters.setFont(this.actionButton,
          this.actionButton.getResources().getString(R.string.font_roboto_regular));
      ViewBindingAdapters.setMasthead(this.logoView,
          androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoView.getContext(), R.drawable.logo_masthead_main),
          androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoView.getContext(), R.drawable.logo_masthead_main_sunday),
          this.logoView.getResources().getBoolean(R.bool.has_weekend_edition));
      ViewBindingAdapters.setFont(this.titleView,
          this.titleView.getResources().getString(R.string.font_roboto_condensed_bold));
    }
    if ((dirtyFlags & 0x24L) != 0) {
      this.actionButton.setOnClickListener(wrappedClickListener);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      this.actionButton.setVisibility(actionButtonVisibility);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.titleView.setVisibility(titleViewVisibility);
      this.headerContainer.setVisibility(headerContainerVisibility);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      this.mastheadLogo.setVisibility(mastheadLogoVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from any setter or invalidateAll call until executeBindings clears the flags.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Maps variable ids to setters: 2 is the selected item, 12 Sunday edition, 5 the click
    // listener, 21 the title and 10 header visible; unknown ids return false. The int and boolean
    // casts unbox, so a null value throws.
    if (2 == variableId) {
      setSelectedItemId((int) variable);
    }
    else if (12 == variableId) {
      setSundayEdition((boolean) variable);
    }
    else if (5 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (21 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (10 == variableId) {
      setHeaderVisible((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Each setter follows the same order: store the field, set its bit under the lock, notify
   * observers with the property id, then request a rebind so that executeBindings runs later.
   */
  public void setSelectedItemId(int SelectedItemId) {
    this.mSelectedItemId = SelectedItemId;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  public void setClickListener(android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  public void setHeaderVisible(boolean HeaderVisible) {
    this.mHeaderVisible = HeaderVisible;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  public void setSundayEdition(boolean SundayEdition) {
    this.mSundayEdition = SundayEdition;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  public void setTitle(java.lang.String Title) {
    this.mTitle = Title;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  // Listener Stub Implementations
  public static class DelegatingClickListener implements android.view.View.OnClickListener {
      private android.view.View.OnClickListener value;

      /**
       * Stores the delegate and returns this wrapper, or null for a null delegate so the button
       * ends up with no listener.
       */
      public DelegatingClickListener wrap(android.view.View.OnClickListener value) {
          this.value = value;
          return value == null ? null : this;
      }

      @Override
      public void onClick(android.view.View p0) {
          // Forwards the click to the delegate from the last wrap call.
          this.value.onClick(p0);
      }
  }
}
