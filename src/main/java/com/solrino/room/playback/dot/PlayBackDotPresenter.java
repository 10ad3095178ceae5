/*
 * Holds the data behind the key-message dialog. initData reads the fragment's arguments and either
 * takes a list handed over by the fragment or, given a positive duration and a room id, fetches
 * messages over the network. Both paths end in refreshDotList, which filters the list in place and
 * pushes the result to the view through showDotList. getPlayBackBaseUrl supplies the adapter's
 * local file prefix in offline mode.
 */
package com.solrino.room.playback.dot;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayBackDotPresenter extends BasePresenter<PlayBackDotView> {

    /**
     * Read as an int from the arguments, then compared directly against each message's
     * relativeTime.
     */
    private long mediaDuration;

    private String anchorNickName;

    private String anchorHeaderImage;

    private long roomId;

    /**
     * Starts empty. initData appends the fragment's list, and a successful request replaces the
     * reference entirely.
     */
    private List<DataLiveMsg> dotList = new ArrayList<>();

    private boolean offlineMode = false;

    public void initData(Bundle bundle, List<DataLiveMsg> dotList) {
        // Missing keys give 0, null or false; a room id of 0 later stops any request.
        this.mediaDuration = bundle.getInt(PlayBackDotFragment.KEY_MEDIA_DURATION, 0);
        this.anchorNickName = bundle.getString(PlayBackDotFragment.KEY_ANCHOR_NICK_NAME);
        this.anchorHeaderImage = bundle.getString(PlayBackDotFragment.KEY_ANCHOR_HEADER_IMAGE);
        this.roomId = bundle.getLong(PlayBackDotFragment.KEY_ROOM_ID, 0);
        this.offlineMode = bundle.getBoolean(PlayBackDotFragment.KEY_IS_OFFLINE_MODE, false);

        // A non-null list, even an empty one, is used instead of the network and is shown at once.
        if (dotList != null) {
            /*优先采用传递过来的数据*/
            this.dotList.addAll(dotList);
            refreshDotList();
        } else {
            if (mediaDuration > 0) {
                // The duration is divided by 60,000 and one is added: 150000 gives 3, and an exact
                // 120000 also gives 3.
                int duration = (int) (mediaDuration / (60 * 1000) + 1);
                requestLiveMsgs(duration);
            }
        }
    }

    /**
     * 刷新.如需过滤等操作在此进行.
     */
    public void refreshDotList() {

        // Removes entries in this order: bizType 16; bizType 1 or 64 whose picUrl is empty;
        // anything later than mediaDuration when it is positive; anything with null getContent, or
        // bizType 2 with an empty question; bizType 32 whose decoded question is empty. A null
        // list means showDotList is not called.
        if (null != dotList) {
            Iterator<DataLiveMsg> iterator = dotList.iterator();
            while (iterator.hasNext()) {
                DataLiveMsg dataLiveMsg = iterator.next();

                if (dataLiveMsg.bizType == 16) {
                    iterator.remove();
                    continue;
                }

                /*过滤图片地址为空的消息*/
                if (dataLiveMsg.bizType == 1
                        && null != dataLiveMsg.getContent()
                        && TextUtils.isEmpty(dataLiveMsg.getContent().picUrl)) {
                    iterator.remove();
                    continue;
                }
                if (dataLiveMsg.bizType == 64
                        && null != dataLiveMsg.getContentUrlDecoded()
                        && TextUtils.isEmpty(dataLiveMsg.getContentUrlDecoded().picUrl)) {
                    iterator.remove();
                    continue;
                }

                /*过滤当前时长之外的信息*/
                if (mediaDuration > 0 && dataLiveMsg.relativeTime > mediaDuration) {
                    iterator.remove();
                    continue;
                }

                /*过滤掉无内容或问题为空的关键信息*/
                if (dataLiveMsg.getContent() == null
                        || (dataLiveMsg.bizType == 2
                        && TextUtils.isEmpty(dataLiveMsg.getContent().getQuestion()))) {
                    iterator.remove();
                    continue;
                }

                /*过滤掉解码后问题为空的关键信息*/
                if (dataLiveMsg.bizType == 32) {
                    DataLiveMsgContent contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                    if (contentUrlDecoded != null) {
                        if (TextUtils.isEmpty(contentUrlDecoded.getQuestion())) {
                            iterator.remove();
                        }
                    }
                    continue;
                }
            }

            // Called with the filtered list, which may now be empty; the fragment then shows its
            // empty view.
            getUI().showDotList(dotList);
        }
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public String getAnchorHeaderImage() {
        return anchorHeaderImage;
    }

    private void requestLiveMsgs(int duration) {
        // No room id means no request and no waiting dialog.
        if (roomId == 0) {
            return;
        }
        getUI().showWaitingDialog();
        // Shows a waiting dialog first; the request is tagged with the fragment's TAG.
        NetworkManager.getInstance().requestLiveMsgList(roomId, 123, 0, duration, 0, PlayBackDotFragment.TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object responseObj) {
                        // Casts the generic result and forwards it to the typed overload below.
                        completed((ResponseLiveMsgList) responseObj);
                    }

                    public void completed(ResponseLiveMsgList response) {
                        // The waiting dialog is dismissed on a success, on an unsuccessful
                        // response and, in failure, on an error alike.
                        getUI().dismissWaitingDialogIfShowing();
                        if (response != null && response.isSuccess()) {
                            DataLiveMsgList data = response.getData();
                            if (data != null) {
                                // Replaces the list with the response data; a null data list makes
                                // refreshDotList skip showDotList.
                                dotList = data.getData();
                                refreshDotList();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        Logger.error("tag", "get liveMsg failure:", e);
                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }

    public String getPlayBackBaseUrl() {
        if (offlineMode) {
            return "file://" + DownloadPlayBackManager.getInstance().getResDirPathByRoomId(roomId) + "/";
        } else {
            return "";
        }
    }
}
