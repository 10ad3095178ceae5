/*
 * Callbacks a player uses to report play and pause with play info, report JSON, replay of the
 * current set, and toast requests.
 */
package com.solrino.radio.play;

import com.solrino.radio.play.forground.RadioPlayInfo;

/**
 * Play state callbacks.
 */
public interface PlayStateListener {

    void onReport(String reportJson);

    void onPlay2(RadioPlayInfo radioPlayModel, boolean engineStart, boolean playOpt);

    void onPause4(RadioPlayInfo radioPlayModel, boolean notify, boolean playOpt);

    void onReplayCurrentSet();

    void onShowToast(String message, long duration);
}
