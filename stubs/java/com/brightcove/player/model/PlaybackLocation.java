/* Stand-in for the Brightcove player SDK: where a video plays (this device or a cast receiver). */
package com.brightcove.player.model;

public enum PlaybackLocation {
    LOCAL,
    REMOTE
}
