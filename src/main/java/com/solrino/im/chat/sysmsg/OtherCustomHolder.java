/*
 * Binds a row of another user's share. ChatAvatarHolder binds the common parts, and then one
 * TextView is filled with the share's copy text. The static showShare is also used by
 * SelfCustomHolder, so both sides show a share the same way.
 */
package com.solrino.im.chat.sysmsg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;

/**
 * Row of a shared item (message type 6) from another user: the share's copy text.
 */
public class OtherCustomHolder extends ChatAvatarHolder {
    private final TextView messageView;

    public OtherCustomHolder(View itemView, LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                             MsgListener msgListener, AudioController statusProvider) {
        super(itemView, inflater, isShowName, isShowLiving, msgListener, statusProvider);
        // The layout must hold R.id.tv_message; otherwise messageView is null and binding fails.
        messageView = (TextView) itemView.findViewById(R.id.tv_message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_custom_other;
    }

    @Override
    public void bindData(DataChatMsgContent data, int position, long preTimTamp) {
        // Base binding runs first, then the copy text, so the text set here is the last one on
        // messageView.
        super.bindData(data, position, preTimTamp);
        showShare(messageView, data);
    }

    static void showShare(TextView messageView, DataChatMsgContent data) {
        // With no dynamic content, or an empty copy text, the row shows the unsupported-message
        // string instead of a blank bubble.
        String text = data.getDynamicContentResp() == null ? null : data.getDynamicContentResp().getSessionCopywriting();
        messageView.setText(TextUtils.isEmpty(text) ? messageView.getContext().getString(R.string.unspprot_chat_msg) : text);
    }
}
