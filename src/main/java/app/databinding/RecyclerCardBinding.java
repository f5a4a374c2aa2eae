/*
 * Abstract base for the banner carousel binding: holds the ObservableViewModel variable and the
 * RecyclerView whose visibility the subclass drives, leaving setViewModel to that subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import viewmodel.ObservableViewModel;

public abstract class RecyclerCardBinding extends ViewDataBinding {

    protected ObservableViewModel mViewModel;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected RecyclerCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView bannerImage, androidx.cardview.widget.CardView bannerImageCard, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ObservableViewModel viewModel);

}
