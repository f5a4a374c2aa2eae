/*
 * Abstract base for the drawer title row binding. It holds the bound Section and inflates
 * R.layout.drawer_list_item_title through the data binding library, leaving setSection to the
 * concrete subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public abstract class DrawerItemTitleBinding extends ViewDataBinding {
    protected Section mSection;

    protected DrawerItemTitleBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static DrawerItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component obtained from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrawerItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the binding created for this layout is a subclass of this type.
        return (DrawerItemTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.drawer_list_item_title, root, attachToRoot, bindingComponent);
    }

    public abstract void setSection(Section section);
}
