/*
 * Binds the news splash layout to a login prompt fragment and a logged-in flag. setUser,
 * setLoggedIn and invalidateAll each set their own dirty bit (0x1, 0x2, 0x4) and request a rebind.
 * executeBindings takes and clears the bits under the lock and refreshes only the views those bits
 * feed. The user drives the click listener on the action button and button layout; the flag
 * chooses the button text, the message text and whether the button layout shows. The fonts are set
 * only on a full invalidation, which also refreshes everything else.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.peltavio.ViewBindingAdapters;
import com.sylavel.handset.fragment.LoginPromptFragment;
import com.smedia.newspaper.ncntnews.R;

public class MyNewsSplashBindingImpl extends MyNewsSplashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the logo is found by id, into slot 5; slots 0 to 4 hold the root, message text,
        // action button, button layout and status text, located by their tags.
        viewsWithIds.put(R.id.imageview_mynews_logo, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView statusText;
    // cached click listener wrapper
    @Nullable
    private SplashClickListener clickHandler;

    /**
     * All bits are set before invalidateAll runs, so hasPendingBindings reports true from the
     * start.
     */
    private long dirtyFlags = -1;
    public MyNewsSplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private MyNewsSplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            );
        this.actionButton.setTag(null);
        this.buttonLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.messageText.setTag(null);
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
        // Variable id 8 is the user and 13 the logged-in flag; any other id returns false so the
        // caller knows it was not set.
        if (8 == variableId) {
            setUser((LoginPromptFragment) variable);
        }
        else if (13 == variableId) {
            // The value for id 13 is unboxed, so it must be a non-null Boolean.
            setLoggedIn((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable LoginPromptFragment user) {
        this.user = user;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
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
            // 0x4 alone gives a full refresh because the user mask 0x5 and the flag mask 0x6 both
            // include it.
            dirtyFlags = 0x4L;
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
        // The fields are copied to locals so that one pass works from a consistent pair of values.
        LoginPromptFragment user = this.user;
        SplashClickListener userOnClickSylaVelHandsetFragmentLoginPromptFragmentAndroidViewViewOnClickListener = null;
        boolean loggedIn = this.loggedIn;
        java.lang.String loggedInAndroidStringMynewsSplashButtonStartAndroidStringMynewsSplashButtonRegister = null;
        java.lang.String loggedInAndroidStringMynewsSplashMsgLoggedInAndroidStringMynewsSplashMsgNotLoggedIn = null;
        int loggedInViewGONEViewVISIBLE = 0;

        // A null user leaves the listener local null, so the step further down clears both click
        // listeners.
        if ((dirtyFlags & 0x5L) != 0 && user != null) {
            if (clickHandler == null) {
                clickHandler = new SplashClickListener();
            }
            userOnClickSylaVelHandsetFragmentLoginPromptFragmentAndroidViewViewOnClickListener = clickHandler.withUser(user);
        }


        // Entered when the flag changed or on a full invalidation; the three values below are all
        // chosen from the same flag.
        if ((dirtyFlags & 0x6L) != 0) {

                if ((dirtyFlags & 0x6L) != 0) {
                    if(loggedIn) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }

            // For example, with loggedIn true the button reads mynews_splash_button_start, the
            // message reads mynews_splash_msg_logged_in and the button layout is GONE. With false
            // the button reads mynews_splash_button_register, the message uses the not-logged-in
            // string and the layout is VISIBLE.
            loggedInAndroidStringMynewsSplashButtonStartAndroidStringMynewsSplashButtonRegister = ((loggedIn) ? (actionButton.getResources().getString(R.string.mynews_splash_button_start)) : (actionButton.getResources().getString(R.string.mynews_splash_button_register)));
            loggedInAndroidStringMynewsSplashMsgLoggedInAndroidStringMynewsSplashMsgNotLoggedIn = ((loggedIn) ? (messageText.getResources().getString(R.string.mynews_splash_msg_logged_in)) : (messageText.getResources().getString(R.string.mynews_splash_msg_not_logged_in)));
            loggedInViewGONEViewVISIBLE = ((loggedIn) ? View.GONE : View.VISIBLE);
        }

        // The fonts are applied only for the invalidate bit, so setUser or setLoggedIn alone never
        // reapplies them.
        if ((dirtyFlags & 0x4L) != 0) {
                    ViewBindingAdapters.setFont(this.actionButton, actionButton.getResources().getString(R.string.font_roboto_regular));
                    ViewBindingAdapters.setFont(this.statusText, statusText.getResources().getString(R.string.font_roboto_regular));
                    ViewBindingAdapters.setFont(this.messageText, messageText.getResources().getString(R.string.font_roboto_regular));
        }
        if ((dirtyFlags & 0x5L) != 0) {
                    // The same wrapper goes on both the button and its surrounding layout, so a
                    // click on either one reaches the fragment's onClick.
                    actionButton.setOnClickListener(userOnClickSylaVelHandsetFragmentLoginPromptFragmentAndroidViewViewOnClickListener);
                    buttonLayout.setOnClickListener(userOnClickSylaVelHandsetFragmentLoginPromptFragmentAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, loggedInAndroidStringMynewsSplashButtonStartAndroidStringMynewsSplashButtonRegister);
                    this.buttonLayout.setVisibility(loggedInViewGONEViewVISIBLE);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, loggedInAndroidStringMynewsSplashMsgLoggedInAndroidStringMynewsSplashMsgNotLoggedIn);
        }
    }

    // Forwards clicks to the bound fragment
    public static class SplashClickListener implements android.view.View.OnClickListener{
        private LoginPromptFragment value;
        public SplashClickListener withUser(LoginPromptFragment value) {
            this.value = value;
            // A null fragment gives a null result, so the views lose their listener instead of
            // getting a wrapper with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                    value.onClick(arg0);
        }
    }
}
