/*
 * Fills a CardView-rooted channel card from a ChannelInfo. The title and description go through
 * HtmlFormatter.fromHtml into their TextViews, and the image URL goes to ImageViews.loadImage for
 * the artwork. setChannelInfo and invalidateAll set bits in dirtyFlags and request a rebind;
 * executeBindings snapshots and clears them under the lock and rewrites all three views when any
 * bit is set. No field of ChannelInfo is observed, so edits to the same object show only after it
 * is set again or the binding is invalidated.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import binding.BR;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;
import app.podcast2.HtmlFormatter;
import app.podcast.channel.ImageViews;

public class ChannelCardBindingImpl extends ChannelCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-found views fill slots 4 to 7; slots 0 to 3 are the tagged root, artwork, title and
     * description.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_index_channel_artwork_container, 4);
        sViewsWithIds.put(R.id.playButton, 5);
        sViewsWithIds.put(R.id.saveIcon, 6);
        sViewsWithIds.put(R.id.channelInfo, 7);
    }

    private final CardView rootCard;
    public ChannelCardBindingImpl(DataBindingComponent component, View root) {
        // 8 covers the root, the three bound views and the four id-only views.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    private ChannelCardBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot order sets each view's role: 3 description, 1 artwork, 2 the view kept as title, 7
        // channel info, 5 play, 6 save, 4 artwork container.
        super(component, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[4]
            );
        this.description.setTag(null);
        this.artwork.setTag(null);
        this.title.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 marks a new ChannelInfo and bit 2 a full invalidation; -1 lasts only until the
     * constructor calls invalidateAll.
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
        // Only the channelInfo id is accepted; other ids return false.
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
            // Clearing inside the lock keeps a bit that setChannelInfo sets during this pass for
            // the next rebind.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelReadArtworkUrl = null;
        java.lang.String viewModelReadDescription = null;
        java.lang.String viewModelReadTitle = null;
        Spanned htmlFormatterFromHtmlViewModelReadDescription = null;
        Spanned htmlFormatterFromHtmlViewModelReadTitle = null;
        ChannelInfo viewModel = mChannelInfo;

        if ((dirtyFlags & 3) != 0) {



                // With a null ChannelInfo all three strings stay null, and those nulls still go to
                // fromHtml and loadImage.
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
        // Mask 3 covers both bits, so either one rewrites description, artwork and title together.
        if ((dirtyFlags & 3) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, htmlFormatterFromHtmlViewModelReadDescription);
            ImageViews.loadImage(this.artwork, viewModelReadArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, htmlFormatterFromHtmlViewModelReadTitle);
        }
    }
}
