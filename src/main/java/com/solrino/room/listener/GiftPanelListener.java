/*
 * Callback for the play-again action of a result panel.
 */
package com.solrino.room.listener;

/** Action of the music game result panel: play another round. */
public interface GiftPanelListener {

    void playAgain();
}
