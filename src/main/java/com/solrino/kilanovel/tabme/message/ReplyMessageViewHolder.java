/*
 * Binds a reply or comment notification row: the actor's avatar, a tappable headline, the comment
 * text, a time and a cover image. When the item names a replied-to user, the headline is
 * "<nickname> 回复了 <replied nickname>" with three clickable ranges; otherwise it is "<nickname>
 * <copywriter>" with two. Name ranges open UserOtherProfileActivity. The other ranges, the cover,
 * the row and the message line open the item's jumpCommentUrl with a VIEW intent. All listeners
 * capture the DataMessage passed to bind, so each bind replaces them for the current item.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.live.network.entity.data.DataLogin;

@Deprecated
public class ReplyMessageViewHolder extends BaseMessageViewHolder{

    /**
     * The adapter is consulted only for room mode.
     */
    private MessageAdapter listener;

    private AvatarImageView avatarView;
    private TextView contentView;
    private TextView timeView;
    private ImageView coverView;
    private TextView msgView;
    private Context context;

    public ReplyMessageViewHolder(MessageAdapter listener, Context context, View itemView) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        initView(itemView);
    }

    private void initView(View itemView){
        avatarView = itemView.findViewById(R.id.iv_user_header);
        contentView = itemView.findViewById(R.id.tv_comment_image_content);
        timeView = itemView.findViewById(R.id.tv_comment_image_time);
        coverView = itemView.findViewById(R.id.iv_comment_image_cover);
        msgView = itemView.findViewById(R.id.tv_message_msg);

    }

    /**
     * Null data returns without touching any view. With no user info, the avatar, headline and
     * message line are not changed; only the time, cover and the three click listeners are set.
     */
    public void bind(DataMessage data){
        if(data != null){

            if(listener.isRoomMode()){
                responseLayout.setIsResponseEvent(true);
            }

            DataLogin userInfo = data.getUserInfo();
            if(userInfo != null){
                avatarView.setData(userInfo);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserOtherProfileActivity.launch(context, userInfo.getId());
                    }
                });
                String nickname = userInfo.getNickname();
                DataLogin commentUser = data.getCommentUserInfo();
                if (commentUser != null && !TextUtils.isEmpty(commentUser.getNickname())){
                    // Layout, with n as the nickname's length: name at [0,n), space at n, the
                    // three-character verb at [n+1,n+4), space at n+4, and the replied name from
                    // n+5. For "Ann" replying to "Bob", that gives [0,3), [4,7) and [8,11) in an
                    // 11-character string.
                    String replyText = nickname + " 回复了 " + commentUser.getNickname();
                    SpannableStringBuilder span = new SpannableStringBuilder(replyText);
                    ClickableSpan userSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserOtherProfileActivity.launch(context, userInfo.getId());
                        }
                    };
                    final ClickableSpan commentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The verb range opens jumpCommentUrl only when it is non-empty and
                            // context is set; otherwise the tap does nothing.
                            if (!TextUtils.isEmpty(data.getJumpCommentUrl()) && context != null) {
                                Uri uri = Uri.parse(data.getJumpCommentUrl());
                                Intent intent = new Intent("android.intent.action.VIEW",uri);
                                context.startActivity(intent);
                            }
                        }
                    };
                    // The span on the replied-to name opens commentUser's profile.
                    ClickableSpan repliedUserSpan = new ClickableSpan(){
                        @Override
                        public void onClick(View widget) {
                            UserOtherProfileActivity.launch(context, commentUser.getId());
                        }
                    };
                    // The ranges take their length from userInfo.getNickname(), the same string as
                    // nickname, so the nickname must be non-null for the lengths to be computed.
                    span.setSpan(userSpan, 0, userInfo.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // NoUnderlineSpan is laid over each clickable range, because a plain
                    // ClickableSpan draws an underline.
                    span.setSpan(new NoUnderlineSpan(), 0, userInfo.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    span.setSpan(commentSpan, userInfo.getNickname().length() + 1, userInfo.getNickname().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new NoUnderlineSpan(), userInfo.getNickname().length() + 1, userInfo.getNickname().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    span.setSpan(repliedUserSpan, userInfo.getNickname().length() + 5, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new NoUnderlineSpan(), userInfo.getNickname().length() + 5, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Colors and the message line are applied only when there is comment content.
                    // Otherwise msgView is hidden, and contentView is given this span without
                    // colors.
                    if (data.getCommentContent() != null){
                        // The two names share one color resource and the verb gets another. Each
                        // range needs its own ForegroundColorSpan object, because setting the same
                        // span again only moves it.
                        ForegroundColorSpan nicknameColor = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                        ForegroundColorSpan repliedUserColor = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                        ForegroundColorSpan verbColor = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_9B9898));
                        span.setSpan(nicknameColor, 0, userInfo.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(repliedUserColor, userInfo.getNickname().length() + 5, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(verbColor, userInfo.getNickname().length() + 1, userInfo.getNickname().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(span);
                        // LinkMovementMethod routes taps on the text to the ClickableSpans;
                        // without it they never fire.
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        msgView.setVisibility(View.VISIBLE);
                        msgView.setText(data.getCommentContent());
                    } else {
                        contentView.setText(span);
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        msgView.setVisibility(View.GONE);
                    }
                } else {
                    // Without a named replied-to user, the headline is nickname plus copywriter.
                    // For example, "Ann" and "liked your post" give the name span [0,4), including
                    // the space, and the copywriter span [4,19).
                    String concat = nickname + " " + data.getCopywriter();
                    SpannableStringBuilder builder = new SpannableStringBuilder(concat);
                    ClickableSpan userClicSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserOtherProfileActivity.launch(context, userInfo.getId());
                        }
                    };
                    final ClickableSpan pubSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The copywriter range opens the same jumpCommentUrl as the verb range
                            // in the reply branch.
                            if (!TextUtils.isEmpty(data.getJumpCommentUrl()) && context != null) {
                                Uri uri = Uri.parse(data.getJumpCommentUrl());
                                Intent intent = new Intent("android.intent.action.VIEW",uri);
                                context.startActivity(intent);
                            }
                        }
                    };
                   // Both ranges must stay inside concat. nickname.length() + 1 is the index just
                   // after the space.
                   builder.setSpan(userClicSpan, 0, nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(pubSpan, nickname.length() + 1, concat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), nickname.length() + 1, concat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Here, setting the headline text and showing the message line both need
                    // non-null comment content; with null content, only msgView's visibility
                    // changes.
                    if(data.getCommentContent() != null){
                        ForegroundColorSpan nicknameColor = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                        ForegroundColorSpan copywriterColor = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_9B9898));
                        builder.setSpan(nicknameColor, 0, nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(copywriterColor, nickname.length() + 1, concat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        msgView.setVisibility(View.VISIBLE);
                        msgView.setText(data.getCommentContent());
                    } else {
                        msgView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // This second check guards the code below, which also runs when user info was absent.
        if (data == null) {
            return;
        }
        // The time comes from getTime(), and the cover loads picUrl with a placeholder shown until
        // it arrives.
        timeView.setText(TimeFormatUtils.formatTime(data.getTime()));
        ImageLoader.loadImage(data.getPicUrl(), coverView, R.drawable.bg_small_placeholder);


        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpUrl only decides availability: an empty one shows the
                // resource_delete_or_offline toast, otherwise jumpCommentUrl opens if it is
                // non-empty. A non-empty jumpUrl with an empty jumpCommentUrl does nothing.
                if (TextUtils.isEmpty(data.getJumpUrl())){
                    showResourceUnavailable();
                } else {
                    if (!TextUtils.isEmpty(data.getJumpCommentUrl()) && context != null) {
                        Uri uri = Uri.parse(data.getJumpCommentUrl());
                        Intent intent = new Intent("android.intent.action.VIEW",uri);
                        context.startActivity(intent);
                    }

                }
            }
        });
        // The whole row and the message line follow the same rule as the cover.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.getJumpUrl())){
                    showResourceUnavailable();
                } else {
                    if (!TextUtils.isEmpty(data.getJumpCommentUrl()) && context != null) {
                        Uri uri = Uri.parse(data.getJumpCommentUrl());
                        Intent intent = new Intent("android.intent.action.VIEW",uri);
                        context.startActivity(intent);
                    }
                }
            }
        });

        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.getJumpUrl())){
                    showResourceUnavailable();
                } else {
                    if (!TextUtils.isEmpty(data.getJumpCommentUrl()) && context != null) {
                        Uri uri = Uri.parse(data.getJumpCommentUrl());
                        Intent intent = new Intent("android.intent.action.VIEW",uri);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Shared by the cover, row and message-line handlers for items with no jumpUrl.
     */
    private void showResourceUnavailable() {
        ToastUtils.showToast(context.getString(R.string.resource_delete_or_offline));
    }
}
