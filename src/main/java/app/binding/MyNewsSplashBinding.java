/*
 * Declares the views and the two binding variables of the news splash layout: a login prompt
 * fragment and a logged-in flag. inflate goes through ViewDataBinding.inflateInternal with the
 * splash layout and casts the binding it returns to this type. The subclass setters store each
 * variable and request a rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.fragment.LoginPromptFragment;
import com.smedia.newspaper.ncntnews.R;

public abstract class MyNewsSplashBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView messageText;

  /**
   * Once bound, clicks on the action button and the button layout are forwarded to this fragment's
   * onClick.
   */
  protected LoginPromptFragment user;

  protected boolean loggedIn;

  protected MyNewsSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView imageviewMynewsLogo, LinearLayout buttonLayout,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.buttonLayout = buttonLayout;
    this.messageText = messageText;
  }

  public abstract void setUser(@Nullable LoginPromptFragment user);

  public abstract void setLoggedIn(boolean loggedIn);

  /**
   * Returns the flag as last stored by setLoggedIn, whether or not the views have been rebound
   * yet.
   */
  public boolean isLoggedIn() {
    return this.loggedIn;
  }

  @NonNull
  public static MyNewsSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyNewsSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MyNewsSplashBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_mynews_splash, root, attachToRoot, component);
  }
}
