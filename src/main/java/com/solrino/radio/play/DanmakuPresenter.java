/*
 * Turns comment records with relative times (RadioDanmakuData) into BaseDanmaku items for the
 * danmaku view held by the RadioPresenter. Records come from a network request with retries, from
 * a parsed download (onDanmakuParsed), from setDanmakuList, or from a comment just sent.
 * dispatchDanmakus builds a single record at once and adds it directly. It sends several records
 * to a HandlerThread, which builds and adds them and updates the count. danmakuList holds the
 * latest fetched or set records plus sent comments, and syncDanmakus passes them to the presenter
 * for caching and stops the thread.
 */
package com.solrino.radio.play;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.RadioDanmakuData;
import com.solrino.base.bean.data.RadioDanmakuListsData;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseRadioDanmaku;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.CommentUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.down.DownloadRadioResParser;
import com.solrino.radio.down.EmptyRadioParseCallback;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuPresenter extends EmptyRadioParseCallback {

    private static final int MSG_DANMAKU = 101;
    /**
     * Retries allowed after the first failed request, so one load makes at most three requests.
     */
    private static final int MAX_RETRY = 2;

    private RadioPresenter listener;
    private DanmakuContext danmakuContext;

    private Handler danmakuHandler;
    private List<RadioDanmakuData> danmakuList = new ArrayList<>();
    private HandlerThread danmakuThread;
    /**
     * Shared by all requests; loadDanmakus and any successful answer reset it, while
     * loadDanmakusAt leaves it, so that load only gets the retries still left.
     */
    private int retryCount = 0;


    public DanmakuPresenter(RadioPresenter listener) {
        this.listener = listener;
    }

    /**
     * The thread and its Handler are created on first use, and created again after syncDanmakus
     * has quit the thread. Each call sends the given list as one message for the thread to build.
     */
    public void postDanmakus(List<RadioDanmakuData> danmakuList) {
        if (danmakuThread == null) {
            danmakuThread = new HandlerThread("danmu_thread");
            danmakuThread.start();

            danmakuHandler = new Handler(danmakuThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_DANMAKU) {
                        List<RadioDanmakuData> items = (List<RadioDanmakuData>) msg.obj;
                        List<BaseDanmaku> danmakus = buildDanmakus(items, false);
                        if (danmakus != null && danmakus.size() > 0) {
                            // This post is the Handler's own, so showDanmakus also runs on the
                            // danmaku thread, after the build is done.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    showDanmakus(danmakus);
                                }
                            });
                        }
                    }
                }
            };
        }
        Message message = danmakuHandler.obtainMessage();
        message.what = MSG_DANMAKU;
        message.obj = danmakuList;
        danmakuHandler.sendMessage(message);
    }

    private void showDanmakus(List<BaseDanmaku> danmakus) {
        if (listener == null) {
            return;
        }
        for (BaseDanmaku danmaku : danmakus) {
            listener.addDanmaku(danmaku);
        }
        listener.updateDanmakuCount();
    }

    /**
     * Returns null without a listener. Otherwise an exception while filling is printed, and the
     * items built before it are returned.
     */
    public List<BaseDanmaku> buildDanmakus(List<RadioDanmakuData> danmakuList, boolean isDirectSend) {
        if (listener == null) {
            return null;
        }
        List<BaseDanmaku> danmakuItemList = new ArrayList<>();
        try {
            fillDanmakus(danmakuList, isDirectSend, danmakuItemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return danmakuItemList;
    }

    /**
     * Records with null content are skipped, and so are records at or past the duration, but only
     * when the duration is above 0.
     */
    private void fillDanmakus(List<RadioDanmakuData> danmakuList, boolean isDirectSend, List<BaseDanmaku> danmakus) {
        long lastStartMs = 0;
        for (RadioDanmakuData danmakuData : danmakuList) {
            String content = danmakuData.getContent();
            if (content == null) {
                continue;
            }
            int duration = listener.getDuration();
            if (duration > 0 && danmakuData.getRelativeTime() >= duration) {
                continue;
            }
            // 非直接发送时，与上一条间隔不足 100ms 的弹幕跳过
            if (!isDirectSend && (danmakuData.getRelativeTime() - lastStartMs) < 100) {
                // Example: lastStartMs starts at 0, so from records at 0, 50, 120, 180 and 250 ms
                // only 120 and 250 are kept. 0 and 50 are under 100 ms from 0, and 180 is 60 ms
                // after 120.
                continue;
            }
            // The context is fetched from the presenter for the first item built and kept for
            // later ones.
            if (danmakuContext == null) {
                danmakuContext = listener.getDanmakuContext();
            }
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
            danmaku.text = content;
            danmaku.textSize = DensityUtils.spToPx(AppContextHolder.getInstance().getContext(), 15);
            danmaku.padding = DensityUtils.dpToPx(AppContextHolder.getInstance().getContext(), 8);
            danmaku.textColor = Color.WHITE;
            danmaku.paintHeight = DensityUtils.dpToPx(AppContextHolder.getInstance().getContext(), 30);

            danmaku.textShadowColor = 0;
            danmaku.priority = 1;
            // Each item is timed 1200 ms after its record, so a record at 5000 is set to 6200.
            danmaku.setTime(1200 + danmakuData.getRelativeTime());

            danmakus.add(danmaku);
            lastStartMs = danmakuData.getRelativeTime();
            // In direct mode each item also goes to the presenter at once, and updateDanmakuCount
            // is not called on this path.
            if (isDirectSend) {
                listener.addDanmaku(danmaku);
            }
        }
    }

    private void addDanmaku(RadioDanmakuData danmakuData) {
        danmakuList.add(danmakuData);
    }

    public void loadDanmakus(final String url, final long setId) {
        retryCount = 0;
        requestDanmakus(url, setId, null, null);
    }

    public void loadDanmakusAt(final String url, final long setId, final int startMs, final long endMs) {
        requestDanmakus(url, setId, Long.valueOf(startMs), Long.valueOf(endMs));
    }

    /**
     * Null start and end times ask for the whole set. A failure or an unsuccessful answer repeats
     * the same request until retryCount reaches MAX_RETRY. A successful answer replaces
     * danmakuList with the returned list and dispatches it, while a success with no data changes
     * nothing.
     */
    public void requestDanmakus(final String url, final long setId, Long startTime, Long endTime) {
        NetworkManager.getInstance().requestRadioDanmaku(url, setId, startTime, endTime, new ResponseCallback<ResponseRadioDanmaku>() {
            @Override
            public void failure(Throwable throwable) {
                if (retryCount >= MAX_RETRY) {
                    return;
                }
                retryCount++;
                requestDanmakus(url, setId, startTime, endTime);
            }

            @Override
            public void completed(ResponseRadioDanmaku response) {
                if (response != null && response.isSuccess()) {
                    retryCount = 0;
                    RadioDanmakuListsData data = response.getData();
                    if (data != null) {
                        danmakuList = data.getDanmakuList();
                        dispatchDanmakus(danmakuList);
                    }
                } else {
                    if (retryCount >= MAX_RETRY) {
                        return;
                    }
                    retryCount++;
                    requestDanmakus(url, setId, startTime, endTime);
                }
            }
        });
    }

    /**
     * The range is parsed from the set's downloaded resources in the background, and the result
     * arrives in onDanmakuParsed.
     */
    public void downloadDanmakus(DataRadioDramaSet dataRadioDramaSet, int startMs, long endMs) {
        DownloadRadioResParser.parseDanmakuAsync(dataRadioDramaSet, Long.valueOf(startMs), Long.valueOf(endMs), this);
    }

    public void downloadAllDanmakus(DataRadioDramaSet dataRadioDramaSet) {
        DownloadRadioResParser.parseDanmakuAsync(dataRadioDramaSet, null, null, this);
    }

    /**
     * Caches the held records for the set, then clears them and stops the danmaku thread. The
     * thread field is reset, so a later postDanmakus starts a new thread and Handler.
     */
    public void syncDanmakus(long setId) {
        if (danmakuList == null || listener == null) {
            return;
        }
        listener.cacheDanmaku(danmakuList, setId);
        danmakuList.clear();
        if (danmakuThread != null) {
            danmakuThread.quitSafely();
            danmakuThread = null;
        }
    }

    /**
     * Copies into the held list and posts it for building; a null or empty list is ignored.
     */
    public void setDanmakuList(List<RadioDanmakuData> danmakuList) {
        if (danmakuList != null && danmakuList.size() > 0) {
            this.danmakuList.clear();
            this.danmakuList.addAll(danmakuList);
            postDanmakus(this.danmakuList);
        }
    }

    /**
     * An empty held list is reported as null, not as an empty list.
     */
    public List<RadioDanmakuData> getDanmakus() {
        if (danmakuList == null || danmakuList.size() == 0) {
            return null;
        }
        return danmakuList;
    }

    @Override
    public void onDanmakuParsed(List<RadioDanmakuData> danmakuList) {
        dispatchDanmakus(danmakuList);
    }

    public void dispatchDanmakus(List<RadioDanmakuData> danmakuList) {
        if (danmakuList == null || danmakuList.size() == 0) {
            return;
        }
        // One record is built on the calling thread in direct mode; two or more go to the danmaku
        // thread.
        if (danmakuList.size() == 1) {
            buildDanmakus(danmakuList, true);
        } else {
            postDanmakus(danmakuList);
        }
    }

    /**
     * On success a record is made at the presenter's current position with the sent text and shown
     * at once through the single-record path. It is then added to danmakuList, so syncDanmakus
     * caches it. Failures are ignored, and nothing is sent without a listener.
     */
    public void sendComment(final String url, final long setId, final int relativeTime, final String content, final int commentType) {
        if (listener == null) {
            return;
        }
        NetworkManager.getInstance().sendRadioComment(url, setId, relativeTime, content, commentType, new ResponseCallback<ResponseCommentInfo>() {
            @Override
            public void failure(Throwable throwable) {
            }

            @Override
            public void completed(ResponseCommentInfo response) {
                if (response != null && response.isSuccess()) {
                    DataComment data = response.getData();
                    if (data != null) {
                        CommentUtils.handleComment(data);
                    }
                    List<RadioDanmakuData> danmakuData = new ArrayList<RadioDanmakuData>();
                    RadioDanmakuData danmakuDatum = new RadioDanmakuData();
                    danmakuDatum.setRelativeTime(listener.getPosition());
                    danmakuDatum.setContent(content);
                    danmakuData.add(danmakuDatum);
                    dispatchDanmakus(danmakuData);
                    listener.refreshUi();
                    addDanmaku(danmakuDatum);
                }
            }
        });
    }
}
