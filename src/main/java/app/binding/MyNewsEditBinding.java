/*
 * Declares the view fields and the click listener variable of the news edit data binding. The
 * concrete subclass maps the views, and its setClickListener stores the listener here and
 * schedules a rebind that attaches it to editButton.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class MyNewsEditBinding extends ViewDataBinding {
  @NonNull
  public final Button editButton;

  /**
   * Set by setClickListener and read during executeBindings; null removes the edit button's
   * listener.
   */
  protected View.OnClickListener clickListener;

  protected MyNewsEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button editButton, TabLayout tabLayout, Toolbar toolbarEditMynews, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editButton = editButton;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
