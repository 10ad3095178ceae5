/*
 * Runs a repeating java.util.Timer that calls the set TickListener every TIMER_PERIOD_MS, with the
 * first run at once. When it starts, it also resets YouthPlayTimeUtil's session counters. The
 * static running flag is shared by all instances, so once one helper has started, start on any
 * other returns until stop is called.
 */
package com.solrino.person.youth;

import com.solrino.base.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduleHelper {

    public interface TickListener {
        void onTick();
    }

    public static final String LOG_TAG = "TimerScheduleHelper";
    private final long initialDelayMs = 0L;

    private TickListener listener;
    private Timer timer = null;
    private TimerTask timerTask = null;
    public static boolean running = false;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onTick();
                    }
                }
            };
        }
        if (timerTask != null && timer != null) {
            timer.schedule(timerTask, initialDelayMs, PersonConstants.TIMER_PERIOD_MS);
            Logger.debug(LOG_TAG, "schedule: start");
            // Zeroes the pending period and marks now as the session start; these are the values
            // YouthPlayTimeUtil counts from.
            YouthPlayTimeUtil.pendingPlayMs = 0L;
            YouthPlayTimeUtil.sessionStartMs = System.currentTimeMillis();
            running = true;
        }
    }

    public void stop() {
        if (!running) return;
        if (timerTask != null) {
            timerTask.cancel();
            // A cancelled TimerTask or Timer cannot be scheduled again, so both are dropped here
            // and the next start builds new ones.
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        running = false;
    }
}
