/*
 * Receives play, pause and stop notifications; EmptyRadioPlayListener gives a do-nothing default.
 */
package com.solrino.radio.listener;

public interface RadioPlayListener {
    void onPlay();

    void onPause();

    void onStop();
}
