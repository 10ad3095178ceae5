/*
 * Binds a group chat row from a DataMessage and forwards taps to the shared action listener, along
 * with the adapter's room mode.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.kilanovel.R;

/**
 * Row for a group chat entry (message type 54): the group's name and its last message; a tap is
 * handed to the listener like a private chat row.
 */
public class GroupMessageViewHolder extends BaseMessageViewHolder {
    /**
     * Asked for its room mode when the row is tapped, not when it is bound.
     */
    private final MessageAdapter adapter;
    private final TextView nameView;
    private final TextView messageView;

    public GroupMessageViewHolder(MessageAdapter adapter, Context context, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tv_message_name);
        messageView = itemView.findViewById(R.id.tv_message_msg);
    }

    public void bindData(final DataMessage message, final int position) {
        if (message == null) {
            return;
        }
        DataChatRoomInfo room = message.getChatRoomResp();
        // A message without room info shows an empty name rather than failing.
        nameView.setText(room != null ? room.getGroupName() : null);
        messageView.setText(message.getChatMessageContent());
        // The click listener is replaced on every bind, so a recycled row reports its current
        // message; the position is the one captured at bind time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(adapter.isRoomMode(), message, position);
                }
            }
        });
    }
}
