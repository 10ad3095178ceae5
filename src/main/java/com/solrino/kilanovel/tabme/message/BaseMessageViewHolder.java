/*
 * Common base for the message list rows, holding the optional click frame and the action listener
 * that subclasses call on taps.
 */
package com.solrino.kilanovel.tabme.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.kilanovel.R;

/**
 * Row of the message lists: holds the row's click-catching frame (present in room mode layouts)
 * and the listener that the adapter hands on.
 */
public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null when the row's layout has no view with that id, since findViewById returns null then.
     */
    protected MsgItemClickFrameLayout responseLayout;
    /**
     * Null until setListener is called; subclasses check it before calling.
     */
    protected MessageActionListener listener;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        responseLayout = itemView.findViewById(R.id.msg_item_click_layout);
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /** What a row asks of the screen listing it. */
    public interface MessageActionListener {
        void onItemClick(boolean roomMode, DataMessage message, int position);

        void onItemDelete(long sessionId);
    }
}
