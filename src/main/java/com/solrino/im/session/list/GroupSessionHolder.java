/*
 * Binds one group chat room's session row. The room's name and cover come from the message's room
 * info, and the last line is prefixed with the sender's nick name. The time and unread badge go
 * through SessionViewHolder's shared helpers, and bindClicks wires the row's clicks.
 */
package com.solrino.im.session.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.im.R;
import com.solrino.im.util.MsgTimeFormatter;

/**
 * Row of a group chat room: its name, who said what last, the time and the unread count.
 */
public class GroupSessionHolder extends SessionViewHolder {
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView contentView;
    private final TextView timeView;
    private final TextView unreadView;

    public GroupSessionHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.iv_session_avatar);
        nameView = itemView.findViewById(R.id.tv_session_name);
        contentView = itemView.findViewById(R.id.tv_session_content);
        timeView = itemView.findViewById(R.id.tv_session_time);
        unreadView = itemView.findViewById(R.id.tv_session_unread);
    }

    @Override
    public void bind(DataMessage message, int position) {
        DataChatRoomInfo room = message.getChatRoomResp();
        // Name and cover are set only when the message carries room info.
        if (room != null) {
            nameView.setText(room.getName());
            ImageLoader.loadImage(itemView.getContext(), room.getBackgroundPic(), coverView,
                    R.drawable.icon_group_cover_bg);
        }
        String content = message.getChatMessageContent();
        String sender = message.getLastUserNickName();
        // The sender prefix is added only when both parts are non-empty: sender "Ann" and content
        // "hi" give "Ann: hi", while an empty sender or content shows the content alone. Both
        // getters must return non-null, since isEmpty is called on each.
        contentView.setText(sender.isEmpty() || content.isEmpty() ? content : sender + ": " + content);
        // A time of zero or below means no last message time, so the time view is cleared instead
        // of formatted.
        timeView.setText(message.getLatestLetterTime() > 0
                ? MsgTimeFormatter.formatRelativeTime(message.getLatestLetterTime()) : "");
        showUnread(unreadView, message.getMessageNumber());
        bindClicks(message);
    }
}
