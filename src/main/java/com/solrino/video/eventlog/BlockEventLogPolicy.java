/*
 * Merges the stall reports from one playback into a single pending log, which is sent through
 * EventTracker when the transaction ends. The public begin, execute and end calls only post
 * messages to a handler on the shared LogThreadHolder thread. All changes to the pending log
 * therefore happen on that thread, in the order the calls were posted. executeEvent drops reports
 * while no transaction is open. A begin that arrives while another transaction is open flushes
 * that one first.
 */
package com.solrino.video.eventlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.gsylibrarysource.utils.ActivityUtils;
import com.solrino.video.log.LogThreadHolder;

/**
 * 卡顿埋点实现类
 * 功能:
 * 1.一次播放过程允许只上报一次卡顿数据(同一条视频卡顿)
 * 2. 可累积上报; 用 count 表示上报的统计次数, 不同时间段网络类型用','分隔(result); 日志归属的视频信息(videoUrl)
 */
public class BlockEventLogPolicy implements EventLogCallback<DataLogcenterM> {

    private static final String LOG_TAG = "VideoBlockEventLogPolicy";
    public static final String PLAY_BLOCK_NAME = "playBlock";

    public static final String DEFAULT_VALUE = "1";

    private static final int MSG_BEGIN_TRANSACTION = 1;
    private static final int MSG_EXECUTE_EVENT = 2;
    private static final int MSG_END_TRANSACTION = 3;

    /**
     * Volatile because the log thread writes it, while executeEvent reads it on the caller's
     * thread.
     */
    private volatile boolean mIsInTransaction = false; //一次播放周期内, 只有一次有效的卡顿上报

    /**
     * The pending stall log; it exists only between begin and end and is touched only on the log
     * thread.
     */
    private DataLogcenterM mBlockCollectLog;

    private LogThreadHolder mEventLogThread;

    private BlockEventHandler mHandler;

    public BlockEventLogPolicy() {
        mEventLogThread = LogThreadHolder.getInstance();
        // All three message types are handled on the shared log thread's looper.
        mHandler = new BlockEventHandler(mEventLogThread.handlerThread.getLooper());
    }

    @Override
    public void beginTransaction(DataLogcenterM parm) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_BEGIN_TRANSACTION;
        msg.obj = parm;
        mHandler.sendMessage(msg);
    }

    private void handleBeginTransaction(DataLogcenterM param) {
        Logger.log(LOG_TAG, "handleBeginTransaction  mIsInTransaction = " + mIsInTransaction);
        // 上次的 transaction 没有关闭
        if (mIsInTransaction) {
            // Sends the unfinished log before starting a new one.
            handleEndTransaction();
        }
        mIsInTransaction = true;
        createPendingLog(param);
    }

    @Override
    public void executeEvent(DataLogcenterM param) {
        if (!mIsInTransaction) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_EXECUTE_EVENT;
        msg.obj = param;
        mHandler.sendMessage(msg);
    }

    private void handleExecuteEvent(DataLogcenterM param) {
        if (param == null) {
            return;
        }
        if (mBlockCollectLog == null) {
            return;
        }
        String pendingUrl = mBlockCollectLog.getVideoUrl();
        String currentUrl = param.getVideoUrl();
        // Reports without a URL are ignored.
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        // A pending log with no URL, or with a different URL, is cleared before counting, so only
        // the latest video's stalls are kept. Example: pending URL A with count 2 and an event for
        // URL B give count 1.
        if (TextUtils.isEmpty(pendingUrl)) {
            resetPendingLog();
            accumulateBlock(param);
        } else if (pendingUrl.equals(currentUrl)) {
            accumulateBlock(param);
        } else {
            resetPendingLog();
            accumulateBlock(param);
        }
        Logger.log(LOG_TAG, "handleExecuteEvent");
    }

    @Override
    public void endTransaction() {
        // Posted unconditionally; the handler returns if no transaction is open.
        mHandler.sendEmptyMessage(MSG_END_TRANSACTION);
    }

    private void handleEndTransaction() {
        // 之前没有执行 beginTransaction()方法
        if (!mIsInTransaction) {
            return;
        }
        if (mBlockCollectLog != null) {
            // The log is tracked once, then dropped together with the flag, so a repeated end
            // sends nothing.
            EventTracker.getInstance().track(ReportEvent.fromLog(mBlockCollectLog));
            Logger.log(LOG_TAG, "handleEndTransaction url = " + mBlockCollectLog.getVideoUrl());
        }
        mBlockCollectLog = null;
        mIsInTransaction = false;
    }

    private void createPendingLog(DataLogcenterM param) {
        mBlockCollectLog = new DataLogcenterM();
        mBlockCollectLog.setName(PLAY_BLOCK_NAME);
        // Count starts at 0; the video URL and type are copied from the begin parameter when one
        // is given.
        mBlockCollectLog.setCount(0);
        //增加视频链接
        if (param != null) {
            mBlockCollectLog.setVideoUrl(param.getVideoUrl());
            mBlockCollectLog.setType(param.getType());
        }
    }

    private void accumulateBlock(DataLogcenterM param) {
        mBlockCollectLog.setBlockReason(param.getBlockReason());
        mBlockCollectLog.setVideoUrl(param.getVideoUrl());
        Integer count = mBlockCollectLog.getCount();
        // A null count is treated as 0, so it becomes 1.
        if (count == null) {
            mBlockCollectLog.setCount(1);
        } else {
            mBlockCollectLog.setCount(count + 1);
        }
        String currentNetwork = mBlockCollectLog.getResult();
        String newNetwork = ActivityUtils.getNetworkType(AppContextHolder.getInstance().getContext());
        // Network types are appended with commas, one per stall. Example: N1 and then N2 give
        // "N1,N2".
        if (TextUtils.isEmpty(currentNetwork)) {
            mBlockCollectLog.setResult(newNetwork);
        } else {
            String resultNetwork = currentNetwork + ',' + newNetwork;
            mBlockCollectLog.setResult(resultNetwork);
        }
    }

    private void resetPendingLog() {
        // Keeps the name and type and clears only the per-video counters.
        mBlockCollectLog.setVideoUrl(null);
        mBlockCollectLog.setCount(0);
        mBlockCollectLog.setResult(null);
        mBlockCollectLog.setBlockReason(null);
    }

    class BlockEventHandler extends Handler {
        public BlockEventHandler() {
            super();
        }

        public BlockEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arrive in the order they were posted, which keeps begin, execute and end
            // sequential.
            int what = msg.what;
            switch (what) {
                case MSG_BEGIN_TRANSACTION:
                    BlockEventLogPolicy.this.handleBeginTransaction((DataLogcenterM) msg.obj);
                    break;
                case MSG_EXECUTE_EVENT:
                    BlockEventLogPolicy.this.handleExecuteEvent((DataLogcenterM) msg.obj);
                    break;
                case MSG_END_TRANSACTION:
                    BlockEventLogPolicy.this.handleEndTransaction();
                    break;

                default:
                    break;
            }
        }
    }
}
