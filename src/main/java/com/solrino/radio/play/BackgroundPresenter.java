/*
 * Picks the background picture for the playback position from a list of time-stamped entries and
 * passes each change to the RadioPresenter. The list comes from a network request
 * (loadBackgrounds) or from a parsed download (startDownload, delivered through
 * onBackgroundParsed), and either one replaces it whole. updateBackground is called with the
 * current time and, starting from the last chosen index, scans forward or backward to the entry in
 * effect. switchBackPic drops repeats, so the presenter is only called when the picture changes.
 * reset returns to the state with no picture and no index.
 */
package com.solrino.radio.play;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataRadioBackGround;
import com.solrino.base.bean.data.DataRadioBackGroundList;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.response.ResponseRadioBackGroundList;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.radio.down.DownloadRadioResParser;
import com.solrino.radio.down.EmptyRadioParseCallback;

import java.util.List;

public class BackgroundPresenter extends EmptyRadioParseCallback {
    private RadioPresenter listener;
    private List<DataRadioBackGround> backgroundList;
    private String currentBackPic;

    /**
     * Index of the entry last chosen; -1 means none yet, so the next update scans from the start
     * of the list.
     */
    int currentIndex = -1;

    public BackgroundPresenter(RadioPresenter listener) {
        this.listener = listener;
    }

    public void loadBackgrounds(String url, final long setId, long dataId,long broadcastId) {
        NetworkManager.getInstance().requestRadioBackgrounds(url, setId, dataId, broadcastId, new ResponseCallback<ResponseRadioBackGroundList>() {
            @Override
            public void failure(Throwable throwable) {

            }

            @Override
            public void completed(ResponseRadioBackGroundList response) {
                // An answer for a set other than the one now playing is dropped, while with no
                // current set it is kept. Failures are ignored and the previous list stays.
                DataRadioDramaSet currentSet = listener.getCurrentSet();
                if (currentSet != null && currentSet.getSetId() != setId) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    DataRadioBackGroundList data = response.getData();
                    if (data != null) {
                        backgroundList = data.getBackgroundImgList();
                    }
                }
            }
        });
    }

    /**
     * Entries are expected in ascending relative-time order. When the time is past the last chosen
     * entry the scan goes forward from it; otherwise, equal time included, it goes backward, where
     * the last chosen entry itself matches at once. An index beyond the list, as after a swap to a
     * shorter list, makes the call do nothing.
     */
    public void updateBackground(long currentTime) {
        if (listener == null || backgroundList == null || backgroundList.size() <= 0) {
            return;
        }
        int size = backgroundList.size();
        if (currentIndex < 0) {
            //start search
            searchForward(0, size, currentTime);
        } else if (currentIndex < size) {
            DataRadioBackGround lastBackground = backgroundList.get(currentIndex);
            if (lastBackground != null) {
                if (currentTime > lastBackground.getRelativeTime()) {
                    searchForward(currentIndex, size, currentTime);
                } else {
                    searchBackward(currentIndex, 0, currentTime);
                }
            }
        }
    }

    /**
     * Walks down to the nearest entry at or before currentTime; if none qualifies down to index 0,
     * the index and picture stay as they were.
     */
    private void searchBackward(int from, int end, long currentTime) {
        for (int i = from; i >= end; i--) {
            DataRadioBackGround background = backgroundList.get(i);
            if (background != null && background.getRelativeTime() <= currentTime) {
                switchBackPic(background.getBackPic());
                currentIndex = i;
                return;
            }
        }
    }

    /**
     * Stops at the first entry equal to currentTime, at the entry before the first later one, or
     * at the last entry when it is still earlier. Example with times 0, 5000, 12000: for 7000,
     * index 2 is the first later entry, so index 1 is chosen; for 15000, the last entry, index 2,
     * is chosen. If index 0 is already later than currentTime, nothing is chosen.
     */
    private void searchForward(int from, int end, long currentTime) {
        for (int i = from; i < end; i++) {
            DataRadioBackGround background = backgroundList.get(i); // O(1)
            if (background != null) {
                long relativeTime = background.getRelativeTime();
                if (relativeTime == currentTime) {
                    switchBackPic(background.getBackPic());
                    currentIndex = i;
                    return;
                } else if (relativeTime > currentTime && i - 1 >= 0) {
                    currentIndex = i - 1;
                    background = backgroundList.get(currentIndex); // O(1)
                    if (background != null) {
                        switchBackPic(background.getBackPic());
                    }
                    return;
                } else if (relativeTime < currentTime && i == end - 1) {
                    currentIndex = end - 1;
                    background = backgroundList.get(currentIndex); // O(1)
                    if (background != null) {
                        switchBackPic(background.getBackPic());
                    }
                    return;
                }
            }
        }
    }

    private void switchBackPic(String backPic) {
        if (TextUtils.isEmpty(backPic)) {
            return;
        }
        if (TextUtils.equals(backPic, currentBackPic)) {
            return;
        }
        // The first picture after a reset, with no current picture, goes out with canAnim false;
        // later changes go out with true.
        boolean canAnim = !TextUtils.isEmpty(currentBackPic);
        currentBackPic = backPic;
        listener.updateSetTitle(currentBackPic, canAnim);
    }

    public void startDownload(String parserUrl, String dirPath, long setId) {
        DownloadRadioResParser.parseBackgroundAsync(parserUrl, dirPath, setId, this);
    }

    @Override
    public void onBackgroundParsed(List<DataRadioBackGround> backgroundList) {
        this.backgroundList = backgroundList;
    }

    /**
     * Sets the picture treated as on screen, so a switch to the same picture is skipped and a
     * switch to another one is animated.
     */
    public void setCurrentBackPic(String backPic) {
        this.currentBackPic = backPic;
    }

    /**
     * The list is cleared in place and the index returns to -1, so updates do nothing until a new
     * list arrives.
     */
    public void reset() {
        if (backgroundList != null) {
            backgroundList.clear();
        }
        currentBackPic = null;
        currentIndex = -1;
    }
}
