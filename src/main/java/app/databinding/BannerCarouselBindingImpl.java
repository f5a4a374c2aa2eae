/*
 * Binds an ObservableViewModel to a banner layout whose only data-driven view is the RecyclerView,
 * whose visibility follows the value of the view model's loseConnectivity LiveData. Setting the
 * view model or invalidating sets a bit in dirtyFlags and requests a rebind. The LiveData is
 * registered as observed local field 0, so a change to it comes back through onFieldChange and
 * sets a third bit. executeBindings then takes and clears the bits under the lock and, when any is
 * set, rereads the LiveData and applies GONE or VISIBLE.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import binding.BR;
import com.sylavel.handset.podcast.R;
import viewmodel.ObservableViewModel;

public class BannerCarouselBindingImpl extends RecyclerCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the array
     * mapBindings fills; slots 0 and 1 are the tagged root frame and RecyclerView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bannerImageCard, 2);
        sViewsWithIds.put(R.id.bannerImage, 3);
    }

    private final FrameLayout bannerFrame;
    public BannerCarouselBindingImpl(DataBindingComponent component, View root) {
        // 4 is the size of that array: root frame, RecyclerView, image card and image.
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private BannerCarouselBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 reserves one observed local field, slot 0, which executeBindings uses for the
        // loseConnectivity LiveData.
        super(component, root, 1
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // mapBindings finds bound views by their layout tags; once found, the tags are reset to
        // null.
        this.recyclerView.setTag(null);
        this.bannerFrame = (android.widget.FrameLayout) bindings[0];
        this.bannerFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 means the LiveData changed, bit 2 a new view model and bit 4 a full invalidation. The
     * -1 holds only until the constructor's invalidateAll sets 4.
     */
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false, telling the caller the
        // variable was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((ObservableViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ObservableViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 makes the next pass fetch the LiveData again from the new view model and move
            // the slot 0 registration to it.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, the LiveData from executeBindings; any
                // other slot is ignored.
                return onLiveDataChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(LiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            // Only BR._all sets bit 1 and returns true to ask for a rebind; any other field id
            // returns false.
            case BR._all: {
                synchronized(this) {
                        dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a bit set by another thread during this
            // pass is kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<Boolean> viewModelLoseConnectivity = null;
        java.lang.Boolean viewModelLoseConnectivityGetValueViewModelIsConnectedFalseViewModelIsConnectedTrue = null;
        boolean viewModelIsConnected = false;
        ObservableViewModel viewModel = mViewModel;
        int viewModelIsConnectedViewGONEViewVISIBLE = 0;

        // 7 covers bits 1, 2 and 4, so any pending change rereads the LiveData.
        if ((dirtyFlags & 7) != 0) {




                if (viewModel != null) {
                    // read viewModel.loseConnectivity
                    viewModelLoseConnectivity = viewModel.getLoseConnectivity();
                }
                // This replaces whatever slot 0 observed before, so a change of view model stops
                // updates from the old LiveData.
                updateLiveDataRegistration(0, viewModelLoseConnectivity);


                if (viewModelLoseConnectivity != null) {
                    // read viewModel.loseConnectivity.getValue()
                    viewModelLoseConnectivityGetValueViewModelIsConnectedFalseViewModelIsConnectedTrue = viewModelLoseConnectivity.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loseConnectivity.getValue())
                viewModelIsConnected = safeUnbox(viewModelLoseConnectivityGetValueViewModelIsConnectedFalseViewModelIsConnectedTrue);
            if((dirtyFlags & 7) != 0) {
                if(viewModelIsConnected) {
                        dirtyFlags |= 16;
                }
                else {
                        dirtyFlags |= 8;
                }
            }


            // Example: a value of true gives GONE and hides the list; false, a null value or a
            // null view model make safeUnbox return false and give VISIBLE.
            viewModelIsConnectedViewGONEViewVISIBLE = viewModelIsConnected ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 7) != 0) {
            // The computed visibility is applied on every pass that had any of the three bits.
            this.recyclerView.setVisibility(viewModelIsConnectedViewGONEViewVISIBLE);
        }
    }
}
