/*
 * Binds a chat room's recent messages into one-line rows. Each row shows the sender's level badge
 * and "nickname : ", then the message text. A picture or voice message shows a localized label for
 * its kind instead of any content. All binding happens in the click-binding hook that
 * BaseRecyclerAdapter calls for each position, and onCreateItemViewHolder supplies the row layout
 * and its holder.
 */
package com.solrino.kilanovel.communitygroup.online.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatMsg;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.LevelTextView;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The last messages of a chat room on its card: the sender's level and name, then the text
 * (a picture or voice message shows its kind).
 */
public class ChatMessageAdapter extends BaseRecyclerAdapter<DataChatMsg> {

    /**
     * Every row uses the same layout whatever viewType is, and it is inflated without attaching so
     * the RecyclerView can add it itself.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.online_chat_comment_item, parent, false));
    }

    /**
     * The row's text is filled here, after the base class has set up its click handling. A
     * position with no item leaves the recycled row's old text as it was.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int realPosition) {
        super.bindClickListeners(viewHolder, position, realPosition);
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        DataChatMsg msg = getItem(position);
        if (msg == null) {
            return;
        }
        DataLogin user = msg.getUserInfo();
        if (user != null) {
            // For example, the nickname "Ann" shows as "Ann : ", so the content that follows reads
            // as her words.
            holder.nameView.setText(String.format("%s : ", user.getNickname()));
            holder.levelView.setData(user.getUid(), user.getLevel());
        } else {
            // A message without user info clears the name so that a recycled row does not keep the
            // previous sender's name.
            holder.nameView.setText("");
        }
        // A text message with no body, or any kind other than text, picture or voice, ends with
        // this empty string, which blanks the content line.
        String content = "";
        if (msg.isTxtMsg() && msg.getTxtContentResp() != null) {
            content = msg.getTxtContentResp().getContent();
        } else if (msg.isImgMsg()) {
            content = holder.itemView.getContext().getString(R.string.msg_center_img_type_msg);
        } else if (msg.isAudioMsg()) {
            content = holder.itemView.getContext().getString(R.string.msg_center_audio_type_msg);
        }
        holder.contentView.setText(content);
    }

    /**
     * Holds the row's three views, looked up once when the row is created, so that binding does
     * not search the layout again.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        LevelTextView levelView;

        MessageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            contentView = (TextView) itemView.findViewById(R.id.comment_tv);
            levelView = (LevelTextView) itemView.findViewById(R.id.level_tv);
        }
    }
}
