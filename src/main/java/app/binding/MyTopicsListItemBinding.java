/*
 * Declares the data-binding type for a My Topics list row with two icon views and a bound Section.
 * Unlike the other row bindings here, it also exposes the section through getSection, so code
 * holding a binding can find which section a row shows. The inflate factories use
 * R.layout.mynews_mytopics_list_item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public abstract class MyTopicsListItemBinding extends ViewDataBinding {

    public final android.widget.ImageView firstIcon;
    public final android.widget.ImageView secondIcon;

    protected Section section;

    protected MyTopicsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView firstIcon,
                                      android.widget.ImageView secondIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    public abstract void setSection(Section section);

    public Section getSection() {
        // Returns null until setSection has been called on the subclass.
        return section;
    }

    public static app.binding.MyTopicsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.MyTopicsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast fails if the layout's binding is not a subclass of this type.
        return (app.binding.MyTopicsListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mynews_mytopics_list_item, root, attachToRoot, component);
    }
}
