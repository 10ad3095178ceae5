package com.solrino.gsylibrarysource.video;

/** Told, while a video plays, how far it got. */
public interface VideoListener {

    /**
     * progress and secProgress are percents of the played and buffered parts; currentPosition and
     * duration are in milliseconds.
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
