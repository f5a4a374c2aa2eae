/*
 * Declares the data-binding type for the drawer header layout, holding the DrawerFragment that
 * handles header clicks and the Profile whose name is shown. A subclass implements the two
 * setters. Its inflate factories always inflate without a parent and unattached.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import account.Profile;

import com.sylavel.handset.fragment.DrawerFragment;

public abstract class DrawerHeaderBinding extends ViewDataBinding {

    protected DrawerFragment fragment;
    protected Profile header;

    protected DrawerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFragment(DrawerFragment fragment);

    public abstract void setHeader(Profile header);

    public static app.binding.DrawerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.DrawerHeaderBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent, LayoutInflater does not apply the root's layout_ parameters against
        // any container.
        return (app.binding.DrawerHeaderBinding) ViewDataBinding.inflateInternal(inflater, com.smedia.newspaper.ncntnews.R.layout.drawer_header, null, false, component);
    }
}
