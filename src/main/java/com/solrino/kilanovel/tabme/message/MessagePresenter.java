/*
 * Keeps the session list for the message screens. requestPage fetches 20 sessions at a time, keeps
 * them in one list, and sends the view a copy along with the load-more and empty states. Taps from
 * the rows arrive through MessageActionListener, and a delete request removes the session from the
 * list once the server confirms it.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.bean.data.DataMessageList;
import com.solrino.base.bean.response.ResponseNewMessage;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the message sessions a page at a time, opens the one tapped and deletes one on request.
 * Group sessions (type 54) open the group chat, the others a private chat; in room mode both open
 * as dialogs over the room.
 */
public class MessagePresenter extends BasePresenter<MessageView> implements BaseMessageViewHolder.MessageActionListener {

    /**
     * Sent as the tag on every list and delete request of this presenter.
     */
    public static final String REQUEST_PAGE = "Android_MyMessageActivity";
    private static final int PAGE_SIZE = 20;
    private final List<DataMessage> messages = new ArrayList<>();
    /**
     * The last page that returned sessions; load more asks for the one after it.
     */
    private int pageNo = 1;

    public void loadMessages() {
        requestPage(1);
    }

    /**
     * Same request as loadMessages: page 1, which replaces the list.
     */
    public void refreshMessages() {
        requestPage(1);
    }

    public void loadMoreMessages() {
        requestPage(pageNo + 1);
    }

    private void requestPage(final int page) {
        NetworkManager.getInstance().queryMessageList(REQUEST_PAGE, page, PAGE_SIZE, new ResponseCallback<ResponseNewMessage>() {
            @Override
            public void completed(ResponseNewMessage response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                DataMessageList data = response != null ? response.getData() : null;
                List<DataMessage> list = data != null ? data.getData() : null;
                // Only page 1 clears, so a refresh replaces the list while later pages append.
                if (page == 1) {
                    messages.clear();
                }
                if (list != null && list.size() > 0) {
                    messages.addAll(list);
                    // The page counter moves only when sessions came back: at page 3, an empty
                    // page 4 leaves it at 3, so the next load more asks for page 4 again.
                    pageNo = page;
                }
                // True only for a full page of 20; a shorter page ends load more.
                getUI().setNoMore(list != null && list.size() >= PAGE_SIZE);
                // The view gets a copy, so later changes here do not alter a list it holds.
                getUI().showMessages(new ArrayList<>(messages));
                getUI().showEmptyView(messages.isEmpty());
            }

            @Override
            public void failure(Throwable error) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                // A failed request keeps what is shown and shows the empty view only if nothing
                // was loaded.
                if (messages.isEmpty()) {
                    getUI().showEmptyView(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(boolean roomMode, DataMessage message, int position) {
        Context context = getContext();
        if (message == null || context == null) {
            return;
        }
        // A group session without room info is opened as a private chat below.
        if (message.getMessageType() == DataMessage.ITEM_GROUP_MSG && message.getChatRoomResp() != null) {
            if (context instanceof FragmentActivity) {
                MessageNavigator.showGroupChat((FragmentActivity) context, message.getChatRoomResp());
            }
            return;
        }
        // Without user info the chat opens with target id 0 and no name.
        DataLogin user = message.getUserInfo();
        long targetId = user != null ? user.getUid() : 0L;
        String name = user != null ? user.getNickname() : null;
        if (roomMode && context instanceof FragmentActivity) {
            MessageNavigator.showChatSession((FragmentActivity) context, message.getSessionId(), targetId, name, false);
        } else {
            KilaChatListActivity.startChat(context, message.getSessionId(), targetId, name);
        }
    }

    @Override
    public void onItemDelete(final long sessionId) {
        NetworkManager.getInstance().deleteSession(REQUEST_PAGE, sessionId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Walking backward means a removal at i does not skip the next element, and every
                // entry with that session id is removed.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getSessionId() == sessionId) {
                        messages.remove(i);
                    }
                }
                getUI().showMessages(new ArrayList<>(messages));
                getUI().showEmptyView(messages.isEmpty());
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
