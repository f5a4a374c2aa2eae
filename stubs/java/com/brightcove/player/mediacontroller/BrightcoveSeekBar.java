/* Stand-in for the Brightcove player SDK: the seek bar of the media controls, with markers (ms) where ads break in. */
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class BrightcoveSeekBar extends SeekBar {
    private final List<Integer> markers = new ArrayList<>();

    public BrightcoveSeekBar(Context context) {
        super(context);
    }

    /**
     * Markers are only kept, never drawn, unlike the SDK's seek bar.
     */
    public void addMarker(int positionMs) {
        markers.add(positionMs);
    }

    public List<Integer> getMarkers() {
        return new ArrayList<>(markers);
    }
}
