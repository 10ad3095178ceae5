/*
 * Binds the row for a follow notice: bind puts the message's copywriter text into the row's
 * message view, and no click or delete listener is attached to the row.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.kilanovel.R;

/**
 * Row for a follow notice (message type 80): its text only; it takes no action listener.
 */
public class AttentionMessageViewHolder extends BaseMessageViewHolder {
    private final TextView messageView;

    public AttentionMessageViewHolder(MessageAdapter adapter, Context context, View itemView) {
        super(itemView);
        messageView = itemView.findViewById(R.id.tv_message_msg);
    }

    public void bind(DataMessage message) {
        if (message != null) {
            messageView.setText(message.getCopywriter());
        }
    }
}
