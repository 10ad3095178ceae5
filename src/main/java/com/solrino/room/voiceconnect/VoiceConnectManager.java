/*
 * Process-wide singleton shared by the list and waiting dialogs: it holds the invited user and
 * runs one countdown, whose ticks and finish go to a single listener. idle and timer together
 * block a second countdown until reset() runs, which the finish callback, the cancel button and
 * closeWaitDialog all call.
 */
package com.solrino.room.voiceconnect;

import android.os.CountDownTimer;

import com.solrino.base.bean.data.DataPkUser;

public class VoiceConnectManager {

    private DataPkUser pkUser;
    private CountDownTimer timer;
    private boolean idle = true;
    private CountdownListener listener;

    public interface CountdownListener {
        void onTick(int currentSeconds);

        void onFinish();
    }

    /**
     * The holder class creates the single instance lazily, through class initialisation.
     */
    private static class InstanceHolder {
        private static VoiceConnectManager INSTANCE = new VoiceConnectManager();
    }

    public static VoiceConnectManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reset() {
        idle = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void createTimer(int second) {
        // The total is seconds times 1000 ms, with a 1 s interval; onTick truncates, so 29 600 ms
        // left reports 29.
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                if (listener != null) {
                    listener.onTick(seconds);
                }
            }

            @Override
            public void onFinish() {
                // The manager is reset before notifying the listener, so a new countdown can start
                // from inside the listener's onFinish.
                reset();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    /**
     * There is one listener slot, so a newly set listener replaces the old one and gets the
     * remaining ticks.
     */
    void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    // Starts only when no countdown is running
    public void startCountdown(int second) {
        if (idle && timer == null) {
            createTimer(second);
            timer.start();
            idle = false;
        }
    }

    public void setPkUser(DataPkUser pkUser) {
        this.pkUser = pkUser;
    }

    public DataPkUser getPkUser() {
        return pkUser;
    }
}
