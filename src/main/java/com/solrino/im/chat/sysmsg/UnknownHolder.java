/*
 * A row with only a layout of its own; everything else is left to ChatBaseHolder.
 */
package com.solrino.im.chat.sysmsg;

import android.view.LayoutInflater;
import android.view.View;

import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;

/**
 * Row of a message type this version cannot show; its layout says so.
 */
public class UnknownHolder extends ChatBaseHolder {

    public UnknownHolder(View itemView, LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                         MsgListener msgListener) {
        // Only the view and inflater reach ChatBaseHolder; the name and living flags and the
        // listener are not passed on.
        super(itemView, inflater);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_unknown;
    }
}
