/*
 * Adds send status to ChatImageHolder's image row. The base binds the picture, using the map of
 * local images it is given. This class then tags the failed mark with the client message id and
 * sets the spinner and the mark from the send status.
 */
package com.solrino.im.chat.sysmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.im.chat.base.SendStatusHolder;

import java.util.Map;

/**
 * Image row of the user's own message, with its send status.
 */
public class SelfImageHolder extends ChatImageHolder implements SendStatusHolder {
    private final ImageView failedView;
    private final ProgressBar sendingView;

    public SelfImageHolder(View itemView, Map<Long, String> localImageMap, LayoutInflater inflater,
                           boolean isShowName, boolean isShowLiving, MsgListener msgListener,
                           View.OnClickListener retryClick, DataChatRoomInfo roomInfo) {
        // No audio controller is passed up; localImageMap goes to ChatImageHolder unchanged.
        super(itemView, localImageMap, inflater, isShowName, isShowLiving, msgListener, null);
        failedView = (ImageView) itemView.findViewById(R.id.iv_status);
        sendingView = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        failedView.setOnClickListener(retryClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_image_self;
    }

    @Override
    public void bindData(DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);
        // Set on every bind because rows are reused; the retry listener reads the current id from
        // this tag.
        failedView.setTag(data.getClientMsgId());
        updateSendStatus(data.getSendStatus());
    }

    @Override
    public void updateSendStatus(int sendStatus) {
        // Also called on its own to refresh the status views without rebinding the image.
        SendStatusHolder.show(failedView, sendingView, sendStatus);
    }
}
