/*
 * Fills a ConstraintLayout channel row from a ChannelInfo. The title and description pass through
 * HtmlFormatter.fromHtml into TextViews, and the image URL goes to ImageViews.loadImage for the
 * artwork; the divider and other id-only views get no data. setChannelInfo and invalidateAll mark
 * dirtyFlags and request a rebind, and executeBindings consumes the flags under the lock before
 * rewriting the three bound views. Nothing in ChannelInfo is observed, so edits to the same object
 * appear only after the variable is set again or the binding is invalidated.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import binding.BR;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;
import app.podcast2.HtmlFormatter;
import app.podcast.channel.ImageViews;

public class ChannelItemDetailedBindingImpl extends ChannelItemDetailedBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-only views take slots 4 to 8, the divider at 8; slots 0 to 3 are the tagged root,
     * artwork, title and description.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_index_channel_artwork_container, 4);
        sViewsWithIds.put(R.id.playButton, 5);
        sViewsWithIds.put(R.id.saveIcon, 6);
        sViewsWithIds.put(R.id.channelInfo, 7);
        sViewsWithIds.put(R.id.view, 8);
    }

    private final ConstraintLayout rootLayout;
    public ChannelItemDetailedBindingImpl(DataBindingComponent component, View root) {
        // 9 covers the root, three bound views and five id-only views.
        this(component, root, mapBindings(component, root, 9, sIncludes, sViewsWithIds));
    }

    private ChannelItemDetailedBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 2 becomes title, slot 8 divider and slot 4 the artwork container; changing these
        // slot numbers changes which view gets which role.
        super(component, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.view.View) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[4]
            );
        this.description.setTag(null);
        this.artwork.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 marks a new ChannelInfo and bit 2 a full invalidation; the constructor's invalidateAll
     * replaces the initial -1 with 2.
     */
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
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
        // Any id other than channelInfo returns false and stores nothing.
        if (BR.channelInfo == variableId) {
            setChannelInfo((ChannelInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannelInfo(ChannelInfo ChannelInfo) {
        this.mChannelInfo = ChannelInfo;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.channelInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taking the flags and zeroing them in one locked step keeps a setChannelInfo made
            // mid-pass for the next rebind.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelReadArtworkUrl = null;
        java.lang.String viewModelReadDescription = null;
        java.lang.String viewModelReadTitle = null;
        Spanned htmlFormatterFromHtmlViewModelReadDescription = null;
        Spanned htmlFormatterFromHtmlViewModelReadTitle = null;
        ChannelInfo viewModel = mChannelInfo;

        if ((dirtyFlags & 3) != 0) {



                // If ChannelInfo is null, the URL, title and description stay null and are still
                // passed on to fromHtml and loadImage.
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelReadArtworkUrl = viewModel.getImageUrl();
                    // read viewModel.title
                    viewModelReadTitle = viewModel.getTitle();
                    // read viewModel.description
                    viewModelReadDescription = viewModel.getDescription();
                }

                // read HtmlFormatter.fromHtml(viewModel.title)
                htmlFormatterFromHtmlViewModelReadTitle = HtmlFormatter.fromHtml(viewModelReadTitle);
                // read HtmlFormatter.fromHtml(viewModel.description)
                htmlFormatterFromHtmlViewModelReadDescription = HtmlFormatter.fromHtml(viewModelReadDescription);
        }
        // Either bit of mask 3 rewrites all three bound views; the divider is never touched here.
        if ((dirtyFlags & 3) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, htmlFormatterFromHtmlViewModelReadDescription);
            ImageViews.loadImage(this.artwork, viewModelReadArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, htmlFormatterFromHtmlViewModelReadTitle);
        }
    }
}
