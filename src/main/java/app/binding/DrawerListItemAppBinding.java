/*
 * Declares the data-binding type for a drawer list row that shows a Section's icon and title. Both
 * views are public final fields so callers can reach them directly, the bound section is kept
 * here, and setSection is left to a subclass. The inflate factories inflate
 * R.layout.drawer_list_item_app and cast the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public abstract class DrawerListItemAppBinding extends ViewDataBinding {

    public final android.widget.ImageView icon;
    public final android.widget.TextView title;

    protected Section section;

    protected DrawerListItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon,
                                       android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    /**
     * The implementation stores the section and schedules a rebind rather than updating the views
     * at once.
     */
    public abstract void setSection(Section section);

    public static app.binding.DrawerListItemAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.DrawerListItemAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast fails if the layout's binding is not a subclass of this type.
        return (app.binding.DrawerListItemAppBinding) ViewDataBinding.inflateInternal(inflater, R.layout.drawer_list_item_app, root, attachToRoot, component);
    }
}
