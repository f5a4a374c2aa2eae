/*
 * Declares the data-binding type for the add-topics list title layout: it holds the bound Section
 * and offers inflate factories that inflate R.layout.mynews_addtopics_list_title and cast the
 * result to this type. The concrete object returned must therefore be the subclass the binding
 * library creates for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.sylavel.api.config.model.Section;
import com.smedia.newspaper.ncntnews.R;

public abstract class AddTopicsListTitleBinding extends ViewDataBinding {

    /**
     * Read by the subclass during executeBindings and written through its setSection, never
     * directly by views.
     */
    protected Section section;

    protected AddTopicsListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Uses the library's default DataBindingComponent, which is null unless one was set with
     * DataBindingUtil.setDefaultComponent.
     */
    public static app.binding.AddTopicsListTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.AddTopicsListTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (app.binding.AddTopicsListTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mynews_addtopics_list_title, root, attachToRoot, component);
    }
}
