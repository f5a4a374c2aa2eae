/*
 * Abstract binding for a category layout: holds the title TextView and the Category variable, and
 * leaves setCategory to the implementation, which stores the value and schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.api.model.Category;

public abstract class CategoryBinding extends ViewDataBinding {

    protected Category mCategory;

    public final TextView title;

    protected CategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setCategory(Category category);

}
