/*
 * No-op RadioPlayListener whose play, pause and stop callbacks all do nothing.
 */
package com.solrino.radio.listener;

public class EmptyRadioPlayListener implements RadioPlayListener {

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
