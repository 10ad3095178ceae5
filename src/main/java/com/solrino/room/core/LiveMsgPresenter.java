/*
 * Turns a batch of stored live messages into chat lines for the room view. It keeps at most the
 * newest 30 and parses each non-empty content string as JSON through
 * LiveRoomFactory.LiveBeanBuilder. Only messages whose parsed fromRoomId matches their record's
 * roomId are kept, and the result goes to LiveRoomView.appendChatMessages. Nothing happens while
 * the UI is missing or detached.
 */
package com.solrino.room.core;

import android.text.TextUtils;

import com.solrino.base.MvpModel;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.mvp.BaseMvpPresenter;
import com.solrino.room.core.model.LiveRoomModel;
import com.solrino.room.core.model.LiveRoomModelImpl;
import com.solrino.room.core.message.LiveChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播消息相关逻辑.
 */
public class LiveMsgPresenter extends BaseMvpPresenter {

    @Override
    protected MvpModel crateModel() {
        // The model comes from createRoomModel, so a subclass can override that one method to
        // supply a different LiveRoomModel.
        return createRoomModel();
    }

    protected LiveRoomModel createRoomModel() {
        return new LiveRoomModelImpl();
    }

    private boolean isViewAttached() {
        // The UI is cast to LiveRoomView here, so a UI of any other type throws instead of reading
        // as detached.
        return getUI() != null && !((LiveRoomView) getUI()).isDetached();
    }

    public void showRecentMessages(ArrayList<DataLiveMsg> dataLiveMsgs) {
        if (!isViewAttached()) {
            return;
        }

        List<DataLiveMsg> msgs = new ArrayList<>();
        // Only the newest 30 are kept, in their original order; with 45 inputs, indices 15 through
        // 44 are copied.
        if (dataLiveMsgs.size() > 30) {
            for (int i = dataLiveMsgs.size() - 30; i < dataLiveMsgs.size(); i++) {
                msgs.add(dataLiveMsgs.get(i));
            }
        } else {
            msgs.addAll(dataLiveMsgs);
        }

        ArrayList<LiveChatMessage> lines = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            DataLiveMsg dataLiveMsg = msgs.get(i);
            String content = dataLiveMsg.getContentString();
            // Null or empty content is skipped without any parse attempt.
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    LiveRoomFactory.LiveBeanBuilder builder = new LiveRoomFactory.LiveBeanBuilder(jsonObject);
                    LiveChatMessage liveChatMessage = builder.parseToBean();
                    // Room ids are compared as strings, so a roomId of 7 matches only a fromRoomId
                    // of "7", and a null fromRoomId never matches.
                    if (liveChatMessage != null
                            && String.valueOf(dataLiveMsg.roomId).equals(liveChatMessage.fromRoomId)) {
                        lines.add(liveChatMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ((LiveRoomView) getUI()).appendChatMessages(lines);
    }

    public String getTagName() {
        return "Android_RoomFragment";
    }
}
