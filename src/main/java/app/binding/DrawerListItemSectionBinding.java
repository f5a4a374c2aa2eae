/*
 * Declares the data-binding type for the drawer section row: it exposes icon and title views,
 * holds the bound Section and an expanded flag, and leaves setSection and setExpanded to a
 * subclass. The inflate factories inflate R.layout.drawer_list_item_section and cast the result to
 * this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public abstract class DrawerListItemSectionBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView title;

    protected Section section;
    /**
     * A Java boolean field, so it is false until setExpanded is called.
     */
    protected boolean expanded;

    protected DrawerListItemSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setSection(Section section);

    public abstract void setExpanded(boolean expanded);

    public static app.binding.DrawerListItemSectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the library's default DataBindingComponent, so both overloads behave alike unless a
        // default was registered.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.DrawerListItemSectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The component argument is passed to inflateInternal unchanged; the cast fails if the
        // layout's binding is not a subclass of this type.
        return (app.binding.DrawerListItemSectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.drawer_list_item_section, root, attachToRoot, component);
    }
}
