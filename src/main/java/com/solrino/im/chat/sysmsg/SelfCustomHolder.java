/*
 * Binds the user's own share. ChatAvatarHolder binds the common parts, OtherCustomHolder.showShare
 * fills the copy text, and the failed mark and spinner follow the message's send status. The retry
 * listener is fixed at construction, while the mark's tag is reset on every bind so that the
 * listener reads the current message's id.
 */
package com.solrino.im.chat.sysmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.im.chat.base.SendStatusHolder;

/**
 * Row of a shared item (message type 6) the user sent, with its send status.
 */
public class SelfCustomHolder extends ChatAvatarHolder implements SendStatusHolder {
    private final TextView messageView;
    private final ImageView failedView;
    private final ProgressBar sendingView;

    public SelfCustomHolder(View itemView, LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                            MsgListener msgListener, View.OnClickListener retryClick, DataChatRoomInfo roomInfo) {
        // No audio controller is given to the base holder for this row.
        super(itemView, inflater, isShowName, isShowLiving, msgListener, null);
        messageView = (TextView) itemView.findViewById(R.id.tv_message);
        failedView = (ImageView) itemView.findViewById(R.id.iv_status);
        sendingView = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        failedView.setOnClickListener(retryClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_custom_self;
    }

    @Override
    public void bindData(DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);
        OtherCustomHolder.showShare(messageView, data);
        // Rows are reused, so the tag must be set on each bind, or a retry would act on the
        // previous message's id.
        failedView.setTag(data.getClientMsgId());
        updateSendStatus(data.getSendStatus());
    }

    @Override
    public void updateSendStatus(int sendStatus) {
        SendStatusHolder.show(failedView, sendingView, sendStatus);
    }
}
