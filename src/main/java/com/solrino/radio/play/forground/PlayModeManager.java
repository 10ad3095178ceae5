/*
 * Holds the radio's play mode, list loop or single loop, as one process-wide instance read from
 * RadioPrefs when the class loads and written back on every change. changePlayMode flips the mode,
 * shows a toast for the new mode and then calls every registered listener. setPlayMode alone
 * persists the value and calls sendUserInfo but notifies no listener.
 */
package com.solrino.radio.play.forground;

import android.content.Context;

import com.solrino.base.log.Logger;
import com.solrino.base.utils.ToastUtils;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioRefreshListener;
import com.solrino.radio.prefs.RadioPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放模式管理器
 */
public class PlayModeManager {

    public static final int MODE_LIST_LOOP = 0;

    public static final int MODE_SINGLE_LOOP = 1;

    private static final String TAG = "RadioPlayModeManager";

    private static final PlayModeManager INSTANCE = new PlayModeManager();

    /**
     * Any int read from prefs is kept as is; a value other than 0 or 1 makes isListLoop and
     * isSingleLoop both false, and changePlayMode then sets MODE_LIST_LOOP.
     */
    private int playMode;

    private final List<RadioRefreshListener> playModeListeners;


    private PlayModeManager() {
        playMode = MODE_LIST_LOOP;
        playModeListeners = new ArrayList<>();
        // The stored value replaces the default set above, with MODE_LIST_LOOP passed as the
        // fallback.
        playMode = (int) RadioPrefs.getValue("sp_key_radio_play_mode", MODE_LIST_LOOP);
    }

    public static PlayModeManager getInstance() {
        return INSTANCE;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        // Setting the current mode again does nothing: no prefs write and no sendUserInfo call.
        if (this.playMode != playMode) {
            this.playMode = playMode;
            RadioPrefs.putValue("sp_key_radio_play_mode", playMode);
            RadioPlayServiceManager.getInstance().sendUserInfo();
        }
    }

    public void changePlayMode(Context context) {
        Logger.debug(TAG, "RadioPlayModeManager changeRadioPlayMode");
        // The toast below reads the mode after the flip, so going from list loop it sets single
        // loop and shows the single-circle string.
        setPlayMode(isListLoop() ? MODE_SINGLE_LOOP : MODE_LIST_LOOP);
        if (context != null) {
            ToastUtils.show(context.getString(isListLoop() ? R.string.radio_drama_play_list_circle : R.string.radio_drama_play_single_circle));

        }
        // Listeners run in registration order, and they run even when context is null and no toast
        // is shown.
        for (RadioRefreshListener listener : playModeListeners) {
            listener.onRefresh();
        }
    }

    public void registerPlayModeListener(RadioRefreshListener listener) {
        if (listener == null) {
            return;
        }
        Logger.debug(TAG, "RadioPlayModeManager register play mode listener");
        // The list does not skip duplicates, so a listener added twice is called twice per change,
        // and each unregister removes only one copy.
        playModeListeners.add(listener);
    }

    public void unregisterPlayModeListener(RadioRefreshListener listener) {
        if (listener == null) {
            return;
        }
        Logger.debug(TAG, "RadioPlayModeManager unregister play mode listener");
        playModeListeners.remove(listener);
    }

    public boolean isListLoop() {
        return playMode == MODE_LIST_LOOP;
    }

    public boolean isSingleLoop() {
        return playMode == MODE_SINGLE_LOOP;
    }
}
