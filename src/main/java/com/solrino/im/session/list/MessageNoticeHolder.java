/*
 * Binds the notices row. The unread badge is the sum over the nested notice list, and the text is
 * the first notice's copywriter.
 */
package com.solrino.im.session.list;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.im.R;

import java.util.List;

/**
 * Row gathering the notices (likes, fans, comments, official news): how many are unread.
 */
public class MessageNoticeHolder extends SessionViewHolder {
    private final TextView contentView;
    private final TextView unreadView;

    public MessageNoticeHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_session_content);
        unreadView = itemView.findViewById(R.id.tv_session_unread);
    }

    @Override
    public void bind(DataMessage message, int position) {
        // A null list leaves the total at zero, and that zero goes to showUnread.
        int unread = 0;
        List<DataMessage> notices = message.getAttationDataList();
        if (notices != null) {
            for (DataMessage notice : notices) {
                // Negative counts are clamped to zero so they cannot lower the total: counts 3, -1
                // and 2 give 5.
                unread += Math.max(notice.getMessageNumber(), 0);
            }
        }
        contentView.setText(notices == null || notices.isEmpty() || notices.get(0).getCopywriter() == null
                ? "" : notices.get(0).getCopywriter());
        showUnread(unreadView, unread);
    }
}
