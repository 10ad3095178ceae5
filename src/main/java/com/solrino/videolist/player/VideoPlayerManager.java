/*
 * Gives the video lists a process-wide facade over PlayerManager and stores nothing itself.
 * bindPlayer and setCurrentPlayer make the same call as setPlayInfo. setPlayPosition keeps the
 * item now playing and replaces only its position.
 */
package com.solrino.videolist.player;

import com.solrino.gsylibrarysource.PlayerManager;

/**
 * The video lists' view of the shared player: which list item plays and at what position. Pages
 * clear it (null, 0) before they open the black feed, so no earlier item carries over.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setPlayInfo(Object item, int position) {
        PlayerManager.getInstance().setPlayInfo(item, position);
    }

    public void bindPlayer(Object item, int position) {
        setPlayInfo(item, position);
    }

    public void setCurrentPlayer(Object item, int position) {
        setPlayInfo(item, position);
    }

    public int getPlayPosition() {
        return PlayerManager.getInstance().getPlayPosition();
    }

    public void setPlayPosition(int position) {
        // Example: with item A stored at 3, setPlayPosition(5) stores A at 5.
        setPlayInfo(PlayerManager.getInstance().getPlayingItem(), position);
    }
}
