/*
 * Abstract base that exposes a header row's close button, container and three text views as final
 * fields, and keeps the click listener for subclasses to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemHeaderBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final RelativeLayout mContainer;
    public final TextView detailView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Written by a subclass's setClickListener and read during its binding pass.
     */
    protected View.OnClickListener mClickListener;

    /**
     * The parameter order is close button, container, title, subtitle, detail, and subclasses must
     * pass their views in that order.
     */
    protected ItemHeaderBinding(Object bindingComponent, View root, int localFieldCount, ImageButton closeButton, RelativeLayout container, TextView titleView, TextView subtileView, TextView detailView) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.mContainer = container;
        this.titleView = titleView;
        this.subtitleView = subtileView;
        this.detailView = detailView;
    }

    public abstract void setClickListener(View.OnClickListener listener);
}
