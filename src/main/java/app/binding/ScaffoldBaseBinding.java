/*
 * Abstract data binding base for scaffold layouts. It exposes the content container, the action
 * button and the logo view, and holds the variable values that a subclass such as
 * HomeScaffoldBinding sets through its setters and reads in executeBindings.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ScaffoldBaseBinding extends ViewDataBinding {
    public final FrameLayout contentContainer;
    public final Button actionButton;
    public final ImageView logoView;

    protected boolean mSundayEdition;

    protected View.OnClickListener mClickListener;

    protected String mTitle;

    /**
     * HomeScaffoldBinding compares this with the edit button id and with 0 to choose the action
     * button's visibility.
     */
    protected int mSelectedItemId;

    protected boolean mHeaderVisible;

    protected ScaffoldBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarX,
      AdView bottomAdView, FrameLayout contentContainer,
      BottomNavigationView bottomNavigation,
      Button actionButton, ImageView logoView, Toolbar toolbar) {
      super(_bindingComponent, _root, _localFieldCount);
      this.contentContainer = contentContainer;
      this.actionButton = actionButton;
      this.logoView = logoView;
    }
}
