/*
 * The flag is final, so each change of visibility is posted as a new event.
 */
package com.solrino.base.event;

/** Posted when the video of the live room became visible or hidden to the user. */
public class VideoVisibilityChangeEvent {
    private final boolean visible;

    public VideoVisibilityChangeEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
