package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.utils.TimeUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Row for a one-to-one conversation: avatar, colored nickname, last message, time, unread count,
 * and long-press delete.
 */
public class ChatMessageViewHolder extends BaseMessageViewHolder {

    private Context context;
    private MessageAdapter adapter;

    public TextView contentView;
    public TextView messageView;
    public TextView timeView;

    public AvatarImageView avatarView;

    public TextView countView;
    public TextView nameView;
    public TextView sendToYouView;

    public ChatMessageViewHolder(MessageAdapter adapter, Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;

        avatarView = itemView.findViewById(R.id.iv_user_header);
        contentView = itemView.findViewById(R.id.tv_comment_image_content);
        sendToYouView = itemView.findViewById(R.id.tv_send_msg_to_you);
        timeView = itemView.findViewById(R.id.tv_comment_image_time);
        countView = itemView.findViewById(R.id.tv_follow_msg_count);
        messageView = itemView.findViewById(R.id.tv_message_msg);
        nameView = itemView.findViewById(R.id.tv_message_name);
        // The name view stays hidden; the nickname is shown in contentView as styled text instead.
        nameView.setVisibility(View.GONE);
    }

    public void bindData(final DataMessage message, final int position) {
        if (message != null) {
            final DataLogin dataLogin = message.getUserInfo();

            // The avatar, nickname, "sent to you" marker and click handler are set only when user
            // info exists. Without it, a recycled view keeps the previous row's values and click
            // listener.
            if (null != dataLogin) {
                avatarView.setData(dataLogin);
                final String userName = dataLogin.getNickname();

                // The "sent to you" marker is hidden when the current user sent the last message.
                if (message.getLastUserId() == LoginInfoManager.getInstance().getUid()) {
                    sendToYouView.setVisibility(View.GONE);
                } else {
                    sendToYouView.setVisibility(View.VISIBLE);
                }

                ForegroundColorSpan nicknameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_59A9EB));
                SpannableStringBuilder builder = new SpannableStringBuilder(userName);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
                // Both spans cover the whole nickname; userName must not be null here, or length()
                // throws.
                builder.setSpan(noUnderlineSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(nicknameColor, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(builder);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click clears the unread badge locally and resets the message count
                        // before notifying the listener.
                        if (countView.getVisibility() != View.GONE) {
                            countView.setVisibility(View.GONE);
                            message.setMessageNumber(0);
                        }
                        if (listener != null) {
                            listener.onItemClick(adapter.isRoomMode(), message, position);
                        }
                    }
                });
            }

            // An empty or null message clears the text, so a recycled row never shows stale
            // content.
            final String content = message.getChatMessageContent();
            if (!TextUtils.isEmpty(content)) {
                messageView.setText(content);
            } else {
                messageView.setText("");
            }

            // A time of 0 or below hides the time view.
            if (message.getLatestLetterTime() > 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatMessageTime(message.getLatestLetterTime()));
            } else {
                timeView.setVisibility(View.GONE);
            }
            if (message.getMessageNumber() > 0) {
                countView.setVisibility(View.VISIBLE);
                // Counts above 99 show the capped string resource; for example, 150 unread shows
                // that string rather than "150".
                if (message.getMessageNumber() > 99) {
                    countView.setText(AppManager.getInstance().getString(R.string.str_num_more_99));
                } else {
                    countView.setText("" + message.getMessageNumber());
                }
            } else {
                countView.setVisibility(View.GONE);
            }
            // Long press asks for confirmation. On confirm, the item is removed at the position
            // captured at bind time and the session id is reported for deletion. Returning false
            // leaves the long click unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final CommonDialog dialog = new CommonDialog(context);
                    dialog.initContent();
                    dialog.setContentText(context.getResources().getString(R.string.msg_confirm_delete_dialog));
                    dialog.setSecondButtonText(context.getResources().getString(R.string.common_delete));
                    dialog.setFirstButtonText(context.getResources().getString(R.string.cancel));
                    dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            adapter.removeItem(position);
                            if (listener != null) {
                                listener.onItemDelete(message.getSessionId());
                            }
                        }
                    });
                    dialog.show();
                    return false;
                }
            });
        }
    }
}
