/*
 * Edits a chat room's name. It reads the room id from the arguments Bundle and rejects blank names
 * with a toast. Otherwise it sends the name through updateChatRoomInfo and, if the page is still
 * open, closes the waiting dialog and reports success to the view.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.input.BaseInputPresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.R;

public class ChatRoomNameInput extends BaseInputPresenter {

    public static final String KEY_CHAT_ROOM_ID = "chat_room_id";

    /**
     * Stays 0 when no Bundle is given, and Bundle.getLong also returns 0 when the key is missing.
     */
    private long chatRoomId;

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        if (null != arguments) {
            chatRoomId = arguments.getLong(KEY_CHAT_ROOM_ID);
        }
    }

    @Override
    protected void updateRoomName(String name) {
        // Trimming makes a name of only spaces count as empty; name must not be null, and it is
        // sent untrimmed.
        if (TextUtils.isEmpty(name.trim())) {
            showToast(R.string.im_chat_room_cannot_null);
            return;
        }
        // The name goes in the first field argument and the others stay null.
        NetworkManager.getInstance().updateChatRoomInfo(getUI().getPageName(), chatRoomId, name, null, null, null, null,
                new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        onDetailReceived((ResponseChatRoomDetail) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }

                    public void onDetailReceived(ResponseChatRoomDetail result) {
                        // The response can arrive after the page is gone, so UI calls are skipped
                        // then. Failure only dismisses the waiting dialog.
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().onSubmitSuccess();
                        }
                    }
                });
    }
}
