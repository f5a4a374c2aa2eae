/*
 * Abstract base for a section tab's binding. It exposes the label view, keeps the selected state
 * for subclasses, and inflates R.layout.section_tab_item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smedia.newspaper.ncntnews.R;

public abstract class SectionTabItemBinding extends ViewDataBinding {
    public final TextView mLabel;
    protected boolean mSelected;

    protected SectionTabItemBinding(Object bindingComponent, View root, int localFieldCount, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.mLabel = label;
    }

    public static SectionTabItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionTabItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflated with a null parent and attachToRoot false, so the caller must add the root view
        // to a container itself.
        return (SectionTabItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.section_tab_item, null, false, bindingComponent);
    }

    public abstract void setSelected(boolean selected);
}
