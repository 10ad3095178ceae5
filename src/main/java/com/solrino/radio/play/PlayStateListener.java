package com.solrino.radio.play;

import com.solrino.radio.play.forground.RadioPlayInfo;

/**
 * Play state callbacks; the numeric suffixes are part of the method names.
 */
public interface PlayStateListener {

    void onError2(String errorDesc);

    void onPlay2(RadioPlayInfo radioPlayModel, boolean engineStart, boolean playOpt);

    void onPause4(RadioPlayInfo radioPlayModel, boolean notify, boolean playOpt);

    void onStop3();

    void onSeek(String fromTime, long seekTime);
}
