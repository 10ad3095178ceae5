/*
 * Binds a private chat session row. The peer's avatar and nick name come from the message's user
 * info, and the last message text and its relative time are shown. The shared SessionViewHolder
 * helpers set the unread badge and the clicks.
 */
package com.solrino.im.session.list;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.view.AvatarImageView;
import com.solrino.im.R;
import com.solrino.im.util.MsgTimeFormatter;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Row of a private chat: the peer, the last message, its time and the unread count.
 */
public class UserSessionHolder extends SessionViewHolder {
    private final AvatarImageView avatarView;
    private final TextView nameView;
    private final TextView contentView;
    private final TextView timeView;
    private final TextView unreadView;

    public UserSessionHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_session_avatar);
        nameView = itemView.findViewById(R.id.tv_session_name);
        contentView = itemView.findViewById(R.id.tv_session_content);
        timeView = itemView.findViewById(R.id.tv_session_time);
        unreadView = itemView.findViewById(R.id.tv_session_unread);
    }

    @Override
    public void bind(DataMessage message, int position) {
        DataLogin user = message.getUserInfo();
        // Avatar and name are set only when the message carries user info.
        if (user != null) {
            avatarView.setData(user);
            nameView.setText(user.getNickname());
        }
        // Unlike the group row, the content carries no sender prefix.
        contentView.setText(message.getChatMessageContent());
        // A time of zero or below clears the time view; positive times go through
        // MsgTimeFormatter.formatRelativeTime.
        timeView.setText(message.getLatestLetterTime() > 0
                ? MsgTimeFormatter.formatRelativeTime(message.getLatestLetterTime()) : "");
        showUnread(unreadView, message.getMessageNumber());
        bindClicks(message);
    }
}
