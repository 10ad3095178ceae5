/*
 * AudioPlayer subclass that only passes the looping flag on to its parent.
 */
package com.solrino.player;

/**
 * An {@link AudioPlayer} for a role's voice clip.
 */
public class VoicePlayer extends AudioPlayer {

    public VoicePlayer(boolean looping) {
        super(looping);
    }
}
