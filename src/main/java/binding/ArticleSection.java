package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of section_item_mynews (no variables, no bound views). */
public class ArticleSection extends EmptyBinding {
    /**
     * The layout binds nothing, so construction only tags the root view.
     */
    public ArticleSection(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
