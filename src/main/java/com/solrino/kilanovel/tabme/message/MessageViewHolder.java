/*
 * Binds one entry of the message tab (official, fans, like or comment) to a row view and handles
 * its click. bind picks the title, avatar, name line, time and unread badge from the DataMessage's
 * type and fields. When user info, copywriter or nickname is missing, it falls back to
 * type-specific default text through setEmptyText. A click first calls resetItem, which updates
 * the views and also clears the item's own fields, then openTarget, which starts the activity for
 * that type. Because resetItem changes the DataMessage itself, a later bind of the same item lands
 * in the empty-text and no-badge branches.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.MyFansListActivity;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Views are looked up once in initView. The adapter is only asked whether it is in room mode, and
 * context supplies strings, colors and activity launches.
 */
public class MessageViewHolder extends BaseMessageViewHolder {
    private AvatarImageView avatarView;
    private TextView contentView;
    private TextView sendMsgView;
    private TextView timeView;
    private TextView followCountView;
    private TextView nameView;
    private TextView messageView;
    private MessageAdapter listener;
    private Context context;
    /**
     * Extra keys for MyFansListActivity, used only by openFansList.
     */
    private final String typeKey = "type";
    private final String uidKey = "intent_uid";

    public MessageViewHolder(MessageAdapter listener, Context context, View itemView) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        initView(itemView);
    }

    private void initView(View itemView) {
        avatarView = itemView.findViewById(R.id.iv_user_header);
        contentView = itemView.findViewById(R.id.tv_comment_image_content);
        sendMsgView = itemView.findViewById(R.id.tv_send_msg_to_you);
        timeView = itemView.findViewById(R.id.tv_comment_image_time);
        followCountView = itemView.findViewById(R.id.tv_follow_msg_count);
        messageView = itemView.findViewById(R.id.tv_message_msg);
        nameView = itemView.findViewById(R.id.tv_message_name);
    }

    /**
     * Null data leaves the row untouched. Every branch sets the name line's visibility, the time
     * label's visibility and the badge's visibility, so a recycled row does not keep these from an
     * earlier item. The click listener is replaced on each call so it acts on the current data.
     */
    public void bind(DataMessage data) {
        if (data != null) {
            // The direct-message hint is hidden for every item this holder binds.
            sendMsgView.setVisibility(View.GONE);
            // setIsResponseEvent is called with true only in room mode; nothing here sets it back
            // to false.
            if (listener.isRoomMode()) {
                responseLayout.setIsResponseEvent(true);
            }
            setTitle(contentView, data);
            if (data.getUserInfo() != null) {
                DataLogin userInfo = data.getUserInfo();
                // With no portrait URL the avatar falls back to loadAvatar, which draws the type's
                // icon. resetItem empties this URL after a click, so a clicked fans, like or
                // comment row shows its icon on the next bind.
                if (TextUtils.isEmpty(userInfo.getHeadPortraitUrl())) {
                    loadAvatar(avatarView, data);
                } else {
                    avatarView.setData(userInfo);
                }
                // Official items always show the copywriter with no name, even when it is empty.
                // Other types need both copywriter and nickname for the name line; for example, a
                // copywriter with an empty nickname goes to setEmptyText.
                if (data.getMessageType() == DataMessage.ITEM_OFFICIAL) {
                    nameView.setVisibility(View.GONE);
                    messageView.setText(data.getCopywriter());
                } else if (!TextUtils.isEmpty(data.getCopywriter()) && !TextUtils.isEmpty(userInfo.getNickname())) {
                    nameView.setVisibility(View.VISIBLE);
                    nameView.setText(userInfo.getNickname());
                    messageView.setText(data.getCopywriter());
                } else {
                    setEmptyText(nameView, messageView, data);
                }
            } else {
                // Without user info, both the avatar and the text come from the type's defaults.
                loadAvatar(avatarView, data);
                setEmptyText(nameView, messageView, data);
            }
            // A zero or negative time hides the time label.
            if (data.getLatestLetterTime() > 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeFormatUtils.formatTime(data.getLatestLetterTime()));
            } else {
                timeView.setVisibility(View.GONE);
            }
            // Badge examples: a count of 5 shows "5", 100 or more shows the str_num_more_99
            // string, and 0 or less hides the badge.
            if (data.getMessageNumber() > 0) {
                followCountView.setVisibility(View.VISIBLE);
                if (data.getMessageNumber() > 99) {
                    followCountView.setText(AppManager.getInstance().getString(R.string.str_num_more_99));
                } else {
                    followCountView.setText("" + data.getMessageNumber());
                }
            } else {
                followCountView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge is hidden at once. For fans, like and comment items, resetItem
                    // also sets the count to 0, so the badge stays hidden when the row is bound
                    // again.
                    if (followCountView.getVisibility() != View.GONE) {
                        followCountView.setVisibility(View.GONE);
                    }
                    // openTarget reads only the type and the user's uid, and resetItem changes
                    // neither, so the reset does not alter which page opens.
                    resetItem(avatarView, contentView, data, messageView, nameView);
                    openTarget(data);
                }
            });
        }
    }

    /**
     * The item's user info, which may be null here, is passed to the avatar first, and then the
     * type's icon overrides the image. For any other type the avatar keeps whatever setData drew.
     */
    private void loadAvatar(AvatarImageView avatarView, DataMessage data) {
        avatarView.setData(data.getUserInfo());
        switch (data.getMessageType()) {
            case DataMessage.ITEM_OFFICIAL:
                avatarView.setImageResource(R.drawable.me_news_secretary);
                break;
            case DataMessage.ITEM_FANS:
                avatarView.setImageResource(R.drawable.icon_message_focus);
                break;

            //赞
            case DataMessage.ITEM_LIKE:
                avatarView.setImageResource(R.drawable.icon_message_praise);
                break;
            //评论
            case DataMessage.ITEM_COMMENT:
                avatarView.setImageResource(R.drawable.icon_msg_list_comments);
                break;
            default:

                break;
        }
    }

    /**
     * 字段为空时设置默认文案
     */
    private void setEmptyText(TextView name, TextView messageView, DataMessage item) {
        // The name line is always hidden. Types outside the four listed leave messageView's text
        // as it was.
        name.setVisibility(View.GONE);
        switch (item.getMessageType()) {
            case DataMessage.ITEM_OFFICIAL:
                messageView.setText(context.getString(R.string.message_official_null));
                break;
            case DataMessage.ITEM_FANS:
                messageView.setText(context.getString(R.string.message_fans_null));
                break;
            case DataMessage.ITEM_LIKE:
                messageView.setText(context.getString(R.string.message_like_null));
                break;
            case DataMessage.ITEM_COMMENT:
                messageView.setText(context.getString(R.string.no_new_message));
                break;
            default:
                break;
        }
    }

    /**
     * 点击之后重置item
     */
    private void resetItem(AvatarImageView avatarView, TextView contentView, DataMessage item, TextView messageView, TextView nameView) {
        // For fans, like and comment items, the views get the same title and default text as
        // setTitle and setEmptyText. The item gets that default copywriter, a blank portrait URL
        // and nickname, and a count of 0. The next bind therefore shows the icon avatar, the
        // default text and no badge. Official and unknown types are left untouched.
        DataLogin userInfo = item.getUserInfo();
        switch (item.getMessageType()) {
            case DataMessage.ITEM_FANS:
                avatarView.setImageResource(R.drawable.icon_message_focus);
                avatarView.setKVisiable(View.GONE);
                contentView.setText(context.getString(R.string.message_fans));
                messageView.setText(context.getString(R.string.message_fans_null));
                item.setCopywriter(context.getString(R.string.message_fans_null));
                nameView.setVisibility(View.GONE);
                if (userInfo != null) {
                    userInfo.setHeadPortraitUrl("");
                    userInfo.setNickname("");
                }
                item.setMessageNumber(0);
                break;
            case DataMessage.ITEM_LIKE:
                avatarView.setImageResource(R.drawable.icon_message_praise);
                avatarView.setKVisiable(View.GONE);
                contentView.setText(context.getString(R.string.message_like));
                messageView.setText(context.getString(R.string.message_like_null));
                item.setCopywriter(context.getString(R.string.message_like_null));
                nameView.setVisibility(View.GONE);
                if (userInfo != null) {
                    userInfo.setHeadPortraitUrl("");
                    userInfo.setNickname("");
                }
                item.setMessageNumber(0);
                break;
            case DataMessage.ITEM_COMMENT:
                avatarView.setImageResource(R.drawable.icon_msg_list_comments);
                avatarView.setKVisiable(View.GONE);
                contentView.setText(context.getString(R.string.msg_list_item_comments));
                messageView.setText(context.getString(R.string.no_new_message));
                item.setCopywriter(context.getString(R.string.no_new_message));
                nameView.setVisibility(View.GONE);
                if (userInfo != null) {
                    userInfo.setHeadPortraitUrl("");
                    userInfo.setNickname("");
                }
                item.setMessageNumber(0);
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(TextView contentView, DataMessage baseData) {

        // Only official items take their title from the user's nickname, falling back to the
        // message_official string when there is no user or the nickname is empty. The other three
        // types use a fixed string and a different color resource. Unknown types leave
        // contentView's text and color unchanged.
        switch (baseData.getMessageType()) {
            case DataMessage.ITEM_OFFICIAL:
                contentView.setTextColor(context.getResources().getColor(R.color.color_7FA6FA));
                if (baseData.getUserInfo() != null) {
                    if (!TextUtils.isEmpty(baseData.getUserInfo().getNickname())) {
                        contentView.setText(baseData.getUserInfo().getNickname());
                    } else {
                        contentView.setText(context.getString(R.string.message_official));
                    }
                } else {
                    contentView.setText(context.getString(R.string.message_official));
                }
                break;
            case DataMessage.ITEM_FANS:
                contentView.setTextColor(context.getResources().getColor(R.color.color_27292B));
                contentView.setText(context.getString(R.string.message_fans));
                break;
            case DataMessage.ITEM_LIKE:
                contentView.setTextColor(context.getResources().getColor(R.color.color_27292B));
                contentView.setText(context.getString(R.string.message_like));
                break;
            case DataMessage.ITEM_COMMENT:
                contentView.setTextColor(context.getResources().getColor(R.color.color_27292B));
                contentView.setText(context.getString(R.string.msg_list_item_comments));
                break;
            default:
                break;
        }
    }


    /**
     * 打开新的页面
     */
    private void openTarget(DataMessage item) {
        // An official item with no user info opens nothing. Likes open the praise/comment list
        // with 0 and comments with 1, matching openPraiseOrCommentList's parameter.
        switch (item.getMessageType()) {
            case DataMessage.ITEM_OFFICIAL:
                if (item.getUserInfo() != null)
                    openMessageList(item.getUserInfo().getUid());
                break;
            case DataMessage.ITEM_FANS:
                openFansList();
                break;
            case DataMessage.ITEM_LIKE:
                openPraiseOrCommentList(0);
                break;
            case DataMessage.ITEM_COMMENT:
                openPraiseOrCommentList(1);
                break;
            default:
                break;
        }
    }

    /**
     * 进入消息列表
     */
    private void openMessageList(long sendId) {
        // The uid travels as a long under the "sendId" extra, and the statistics event is sent
        // after startActivity on every open.
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("sendId", sendId);
        context.startActivity(intent);
        //赞赏消息列表入口点击
        StatisticsUtils.onEvent(context, "click_reward_entranceinapp");
    }


    /**
     * 打开点赞列表和评论列表
     *
     * @param type 0：点赞， 1：评论
     */
    private void openPraiseOrCommentList(int type) {
        Intent intent = new Intent(context, PraiseOrCommentMsgActivity.class);
        // The 0 or 1 type is passed under this key name.
        intent.putExtra("Android_PraiseOrCommentMsgActivity", type);
        context.startActivity(intent);

    }

    /**
     * 点击粉丝消息跳转到我的粉丝界面
     */
    private void openFansList() {
        // This opens the logged-in user's own fan list, not a page for the fan who sent the
        // message: the uid comes from LoginInfoManager, and the type is fixed at 1.
        Intent intent = new Intent(context, MyFansListActivity.class);
        intent.putExtra(uidKey, LoginInfoManager.getInstance().getUid());
        intent.putExtra(typeKey, 1);
        context.startActivity(intent);
    }
}
