/*
 * Adds the sender row shared by text, image and voice chat items: avatar, live-status badge,
 * nickname and identity marks. The base constructor has already inflated the subclass layout, so
 * the views looked up here come from it. Each bindData call first lets the base set the time
 * header, then fills these views from the message's user info. The listener and audio controller
 * are kept for subclasses as well as for the avatar click and live badge.
 */
package com.solrino.im.chat.sysmsg;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Description:聊天框头像
 */

public abstract class ChatAvatarHolder extends ChatBaseHolder {

    /**
     * Shared with subclasses, which report their own taps through it; when null, taps do nothing.
     */
    public final MsgListener msgListener;
    public AvatarImageView avatarView;
    private FrameLayout livingContainer;
    private ImageView livingCover;
    private TextView nicknameView;
    UserIdentificationInfoLayout userMarkLayout;
    /**
     * Taken from isShowLiving and passed to the avatar's setData on every bind.
     */
    private final boolean showLogo;

    /**
     * Queried on each bind; when it reports audio enabled, the live badge is shown and animated.
     */
    private final AudioController statusProvider;

    ChatAvatarHolder(View itemView, LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                     MsgListener msgListener, AudioController statusProvider) {
        super(itemView, inflater);
        showLogo = isShowLiving;
        this.msgListener = msgListener;
        this.statusProvider = statusProvider;
        // Runs after the super constructor, so the inflated content layout already sits in the
        // item view and these lookups can find its ids.
        initContainer();
        initLivingViews();
        initNickname(isShowName);
        initUserMark(isShowName);
    }

    private void initUserMark(boolean isShowName) {
        userMarkLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.uiil_user_mark);
        // Only ever switches the mark on; when isShowName is false, the layout's own visibility
        // stays.
        if(isShowName){
            userMarkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initNickname(boolean isShowName) {
        nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        if (isShowName) {
            nicknameView.setVisibility(View.VISIBLE);
        }
    }

    private void initContainer() {
        avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
    }

    private void initLivingViews() {
        livingContainer = (FrameLayout) itemView.findViewById(R.id.fl_living_container);
        livingCover = (ImageView) itemView.findViewById(R.id.iv_living_cover);
    }

    @Override
    public void bindData(final DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);
        final DataLogin userInfo = data.getUserInfo();
        // With no user info, the avatar, badge, nickname and mark are left as an earlier binding
        // set them.
        if (userInfo == null) {
            return;
        }
        if (avatarView != null) {
            avatarView.setShowKLogo(true);
            avatarView.setData(userInfo, showLogo);
            avatarView.setBorderVisible(View.VISIBLE);
            avatarView.setGenderInnerBorder(userInfo.getGender(), DensityUtils.dpToPx(context,2.5f));
            // A new listener each bind, so a click reports the id of the user bound now rather
            // than one from a recycled item.
            avatarView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (msgListener != null) {
                        msgListener.onAvatarClick(userInfo.getId(),
                                "click_tuoke_private_conversation_chat_profile");
                    }
                }
            });
        }
        if (livingContainer != null) {
            // A null controller counts as audio off and hides the badge.
            if (statusProvider != null && statusProvider.isAudioEnabled()) {
                livingContainer.setVisibility(View.VISIBLE);
                // The background is set fresh and started on each bind; the cast needs this
                // resource to inflate to an AnimationDrawable.
                livingCover.setBackgroundResource(R.drawable.living_status_anim);
                ((AnimationDrawable)(livingCover.getBackground())).start();
            } else {
                livingContainer.setVisibility(View.GONE);
            }
        }
        if (nicknameView != null) {
            nicknameView.setText(userInfo.getNickname());
        }
        if(userMarkLayout != null) {
            userMarkLayout.setUserInfo(userInfo);
        }
    }
}
