/*
 * Fills a LinearLayout channel row from a ChannelInfo. The title and description go through
 * HtmlFormatter.fromHtml into TextViews, and the image URL goes to ImageViews.loadImage for the
 * artwork. setChannelInfo and invalidateAll set bits in dirtyFlags and request a rebind;
 * executeBindings takes and clears them under the lock, then rewrites all three views. Only
 * replacing the ChannelInfo or invalidating refreshes the row, since none of its fields are
 * observed.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import binding.BR;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.model.ChannelInfo;
import app.podcast2.HtmlFormatter;
import app.podcast.channel.ImageViews;

public class ChannelRowBindingImpl extends ChannelRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Play, save and channel-info views are found by id at slots 4 to 6; slots 0 to 3 are the
     * tagged root, artwork, title and description.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.playButton, 4);
        sViewsWithIds.put(R.id.saveIcon, 5);
        sViewsWithIds.put(R.id.channelInfo, 6);
    }

    private final LinearLayout rootLayout;
    public ChannelRowBindingImpl(DataBindingComponent component, View root) {
        // 7 covers the root, three bound views and three id-only views.
        this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private ChannelRowBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 3, 1 and 2 become description, artwork and title; 6, 4 and 5 go to channel info,
        // play and save.
        super(component, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            );
        this.description.setTag(null);
        this.artwork.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 marks a new ChannelInfo and bit 2 a full invalidation; -1 is replaced by 2 in the
     * constructor.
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
        // Other variable ids return false so the caller knows nothing was applied.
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
            // The locked snapshot-and-clear keeps any bit set during this pass for the following
            // rebind.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelReadArtworkUrl = null;
        java.lang.String viewModelReadDescription = null;
        java.lang.String viewModelReadTitle = null;
        Spanned htmlFormatterFromHtmlViewModelReadDescription = null;
        Spanned htmlFormatterFromHtmlViewModelReadTitle = null;
        ChannelInfo viewModel = mChannelInfo;

        if ((dirtyFlags & 3) != 0) {



                // A null ChannelInfo leaves the URL, title and description null, and these nulls
                // still reach fromHtml and loadImage.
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
        // Any bit in mask 3 rewrites the description, artwork and title together.
        if ((dirtyFlags & 3) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, htmlFormatterFromHtmlViewModelReadDescription);
            ImageViews.loadImage(this.artwork, viewModelReadArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, htmlFormatterFromHtmlViewModelReadTitle);
        }
    }
}
