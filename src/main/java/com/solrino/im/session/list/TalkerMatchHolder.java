/*
 * Binds the talker match row from the message's DataTalkerMatch. The badge shows its new count,
 * and the text depends on whether a match has been made.
 */
package com.solrino.im.session.list;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.bean.data.DataTalkerMatch;
import com.solrino.im.R;

/**
 * Row leading to the talker matches, with the count of new ones.
 */
public class TalkerMatchHolder extends SessionViewHolder {
    private final TextView contentView;
    private final TextView unreadView;

    public TalkerMatchHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_session_content);
        unreadView = itemView.findViewById(R.id.tv_session_unread);
    }

    @Override
    public void bind(DataMessage message, int position) {
        DataTalkerMatch match = message.getTalkerMatch();
        // A message without match data shows no badge count, since zero goes to showUnread.
        int newCount = match == null ? 0 : match.getNewCount();
        // Missing match data also picks the go prompt, the same as an unmatched one.
        contentView.setText(match != null && match.hasMatched()
                ? R.string.im_talker_match_has_matched : R.string.im_talker_match_go);
        showUnread(unreadView, newCount);
        bindClicks(message);
    }
}
