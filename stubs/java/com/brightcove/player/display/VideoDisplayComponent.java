/* Stand-in for the Brightcove player SDK: the part of the video view that plays the current video. */
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;

public abstract class VideoDisplayComponent {
    protected final EventEmitter eventEmitter;

    protected VideoDisplayComponent(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }
}
