/* Stand-in for the Brightcove player SDK: the answer to a catalogue look-up. */
package com.brightcove.player.edge;

import android.util.Log;

import com.brightcove.player.model.Video;

import java.util.List;

public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public void onError(List<CatalogError> errors) {
        Log.e("Catalog", String.valueOf(errors));
    }
}
