/*
 * Binds a list of DataMessage items to a RecyclerView and picks one of three row layouts and
 * holder classes from each item's message type. getItemViewType maps the message type to a
 * view-type code, and onCreateViewHolder inflates the matching layout from the stored activity and
 * builds the holder. onBindViewHolder then hands the item at that position to the holder. Holders
 * are built with this adapter and the activity, and the list itself lives in the base class and is
 * replaced through setMessages.
 */
package com.solrino.kilanovel.tabme.message;

import java.util.List;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.kilanovel.R;

public class MessageAdapter extends BaseRecyclerAdapter<DataMessage> {

    private final int commentImageLayout = R.layout.item_novel_dialog_comment_image_layout;
    private final int commentTextLayout = R.layout.item_novel_dialog_comment_text_layout;

    private final int pointMessageLayout = R.layout.item_point_message_layout;
    private final int attentionMsgLayout = R.layout.item_layout_attention_msg;

    private Activity activity;
    /**
     * Passed to the group and chat holders after they are created; the attention holder is built
     * without it.
     */
    private BaseMessageViewHolder.MessageActionListener listener;
    private final int viewTypeOne = 1;
    private final int viewTypeTwo = 2;
    private final int viewTypeThree = 3;
    private final int viewTypeNormal = 4;
    private final int viewTypeGroup = 5;
    private final int viewTypeAttention = 6;

    /**
     * Stays false unless the three-argument constructor sets it, and is exposed through
     * isRoomMode.
     */
    private boolean roomMode;

    public MessageAdapter(Activity activity, BaseMessageViewHolder.MessageActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public MessageAdapter(boolean roomMode, Activity activity, BaseMessageViewHolder.MessageActionListener listener) {
        this(activity, listener);
        this.roomMode = roomMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Any message type other than group or attention falls through to the normal view type, so
        // an unrecognised type still gets the chat row instead of failing.
        DataMessage dataMessage = dataList.get(position);
        if (dataMessage.getMessageType() == DataMessage.ITEM_GROUP_MSG) {
            return viewTypeGroup;
        } else if (dataMessage.getMessageType() == DataMessage.ITEM_ATTATIONS) {
            return viewTypeAttention;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The branches must match the codes from getItemViewType: code 5 inflates the group
        // layout, code 6 the attention layout, and every other code the point message layout.
        BaseMessageViewHolder viewHolder = null;
        if (viewType == viewTypeGroup) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_point_group_message_layout, parent, false);
            viewHolder = new GroupMessageViewHolder(this, activity, view);
            viewHolder.setListener(listener);
        } else if (viewType == viewTypeAttention) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_layout_attention_msg, parent, false);
            viewHolder = new AttentionMessageViewHolder(this, activity, view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_point_message_layout, parent, false);
            viewHolder = new ChatMessageViewHolder(this, activity, view);
            viewHolder.setListener(listener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        DataMessage dataMessage;
        // The dispatch is by the holder's class, not by view type. The attention holder's bind
        // takes no position, while the chat and group holders also receive the position.
        if (holder instanceof ChatMessageViewHolder) {
            ChatMessageViewHolder viewHolder = ((ChatMessageViewHolder) holder);
            dataMessage = dataList.get(position);
            viewHolder.bindData(dataMessage, position);
            return;
        }
        if (holder instanceof GroupMessageViewHolder) {
            GroupMessageViewHolder viewHolder = ((GroupMessageViewHolder) holder);
            dataMessage = dataList.get(position);
            viewHolder.bindData(dataMessage, position);
            return;
        }
        if (holder instanceof AttentionMessageViewHolder) {
            AttentionMessageViewHolder viewHolder = ((AttentionMessageViewHolder) holder);
            dataMessage = dataList.get(position);
            viewHolder.bind(dataMessage);
            return;
        }
    }

    public boolean isRoomMode() {
        return roomMode;
    }

    /** Shows this list in place of the one shown before. */
    public void setMessages(List<DataMessage> messages) {
        setData(messages);
    }
}
