/*
 * Abstract binding for a detailed channel row: exposes the description, artwork, title and divider
 * views and the ChannelInfo variable, whose setter the implementation provides.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.model.ChannelInfo;

public abstract class ChannelItemDetailedBinding extends ViewDataBinding {

    protected ChannelInfo mChannelInfo;

    public final TextView description;
    public final ImageView artwork;
    public final TextView title;
    public final android.view.View divider;

    protected ChannelItemDetailedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView description, android.widget.ImageView artwork, android.widget.TextView channelInfo, android.widget.TextView duration, android.widget.ImageView playButton, android.widget.ImageButton saveIcon, android.view.View view, androidx.cardview.widget.CardView viewIndexChannelArtworkContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.artwork = artwork;
        // title takes the argument named duration and divider the one named view; the
        // implementation passes bindings[2] and bindings[8].
        this.title = duration;
        this.divider = view;
    }

    public abstract void setChannelInfo(ChannelInfo channelInfo);

}
