/* Stand-in for the Brightcove player SDK: the media controls of a video view (listeners on its bus, the seek bar with ad markers). */
package com.brightcove.player.mediacontroller;

import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;

public class BrightcoveMediaController {
    private final BaseVideoView videoView;
    private final BrightcoveSeekBar seekBar;

    public BrightcoveMediaController(BaseVideoView videoView) {
        this.videoView = videoView;
        this.seekBar = new BrightcoveSeekBar(videoView.getContext());
    }

    public int addListener(String type, EventListener listener) {
        return videoView.getEventEmitter().on(type, listener);
    }

    public BrightcoveSeekBar getBrightcoveSeekBar() {
        return seekBar;
    }
}
