/*
 * Abstract binding for a compact channel row: exposes the description, artwork and title views and
 * the ChannelInfo variable set by the implementation.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.model.ChannelInfo;

public abstract class ChannelRowBinding extends ViewDataBinding {

    protected ChannelInfo mChannelInfo;

    public final TextView description;
    public final ImageView artwork;
    public final TextView title;

    protected ChannelRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView description, android.widget.ImageView artwork, android.widget.TextView channelInfo, android.widget.TextView duration, android.widget.ImageView playButton, android.widget.ImageButton saveIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.artwork = artwork;
        // title is filled from the argument named duration, which the implementation takes from
        // bindings[2].
        this.title = duration;
    }

    public abstract void setChannelInfo(ChannelInfo channelInfo);

}
