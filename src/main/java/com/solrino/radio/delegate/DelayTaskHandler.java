/*
 * Coalesces delayed work on one shared Handler: scheduleTask queues a message only when none is
 * pending, and handleMessage then calls runTask, catching and printing any exception.
 */
package com.solrino.radio.delegate;

import android.os.Handler;
import android.os.Message;

/**
 * 延时任务 Handler 单例
 */
public class DelayTaskHandler extends Handler {
    public static final int MSG_DELAY_TASK = 999;
    public static final int DELAY_MILLIS = 3000;
    private static DelayTaskHandler sInstance;
    private long lastTime;

    public static DelayTaskHandler getInstance() {
        if (sInstance == null) {
            sInstance = new DelayTaskHandler();
        }
        return sInstance;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_DELAY_TASK) {
            try {
                runTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 若尚无待执行任务，则延时发送任务消息
     */
    public void scheduleTask() {
        if (!hasMessages(MSG_DELAY_TASK)) {
            // Calls made while a message waits don't postpone it; it fires 3000 ms after the first
            // call.
            sendEmptyMessageDelayed(MSG_DELAY_TASK, 3000L);
        }
    }

    public void runTask() {}
}
