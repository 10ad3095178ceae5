/*
 * Builds a bottom-anchored profile card dialog for a user in a live room and forwards its taps to
 * one ActionListener. The owner fills the views through setters, several of which return the
 * dialog for chaining. The listener must be set before the card can react, because without one
 * every tap is dropped. hasPanel is fixed at construction; it both shows the gift entry and
 * decides how a chat tap is routed. The user stored by bindUser is read back only by refresh.
 */
package com.solrino.room.usercard;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

/**
 * 直播间的用户资料卡：头像、昵称、等级、荣誉、关注与私信、送礼、举报，
 * 以及主播与管理员的管理入口
 */
public class UserCardDialog extends Dialog implements View.OnClickListener {

    /**
     * Callbacks for the card's taps. Each view id maps to one method in onClick, and any
     * registered view without its own branch lands in onCardBodyClick.
     */
    public interface ActionListener {
        void onChatClick();

        void onCardBodyClick();

        void onCloseClick();

        void onOpenChatClick();

        void onReportClick();

        void onFollowChanged(AttentionButton v, boolean isFollow);

        void onGiftClick();

        void onManageClick();

        void onMuteClick();
    }

    private final View actionLayout;
    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView nicknameView;
    private final TextView introductionView;
    private final TextView vipView;
    private final TextView levelView;
    private final TextView concernView;
    private final TextView followerView;
    private final TextView diamondView;
    private final TextView statusView;
    private final TextView menuView;
    private final TextView forbidView;
    private final AttentionButton followButton;
    private final FlowTagLayout honorLayout;
    private final UserHonorTagAdapter honorAdapter = new UserHonorTagAdapter();
    /**
     * Set once. When true, the gift entry is shown and chat taps go to onChatClick instead of
     * onOpenChatClick.
     */
    private final boolean hasPanel;
    private ActionListener actionListener;
    /**
     * Kept only so refresh can redraw the avatar and nickname; null until bindUser runs.
     */
    private DataLogin user;

    public UserCardDialog(Context context, boolean hasPanel) {
        super(context, R.style.LibraryDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_user_card_room, null);
        setContentView(root);
        actionLayout = root.findViewById(R.id.ll_user_card_actions);
        avatarView = root.findViewById(R.id.iv_user_card_avatar);
        titleView = root.findViewById(R.id.tv_user_card_title);
        nicknameView = root.findViewById(R.id.tv_user_card_nickname);
        introductionView = root.findViewById(R.id.tv_user_card_introduction);
        vipView = root.findViewById(R.id.tv_user_card_vip);
        levelView = root.findViewById(R.id.tv_user_card_level);
        concernView = root.findViewById(R.id.tv_user_card_concern);
        followerView = root.findViewById(R.id.tv_user_card_follower);
        diamondView = root.findViewById(R.id.tv_user_card_diamond);
        statusView = root.findViewById(R.id.tv_user_card_status);
        menuView = root.findViewById(R.id.tv_user_card_menu);
        forbidView = root.findViewById(R.id.tv_user_card_forbid);
        followButton = root.findViewById(R.id.ab_user_card_follow);
        honorLayout = root.findViewById(R.id.ftl_user_card_honor);
        // The adapter is attached once here; setHonorList later only replaces its tags.
        honorLayout.setTagAdapter(honorAdapter);
        this.hasPanel = hasPanel;
        // The follow tap reads actionListener at tap time, so a listener set after construction
        // still receives it.
        followButton.setClickCallback(new AttentionButton.ClickCallback() {
            @Override
            public void onFollowClick(boolean follow) {
                if (actionListener != null) {
                    actionListener.onFollowChanged(followButton, follow);
                }
            }
        });
        // Without the panel the gift entry is removed; its click listener is still set below but
        // cannot fire while the view is gone.
        root.findViewById(R.id.tv_user_card_gift).setVisibility(hasPanel ? View.VISIBLE : View.GONE);
        // The body and avatar ids have no branch of their own in onClick, so both end up in
        // onCardBodyClick.
        int[] clickable = {R.id.ll_user_card_body, R.id.iv_user_card_close, R.id.tv_user_card_chat,
                R.id.tv_user_card_report, R.id.tv_user_card_gift, R.id.tv_user_card_menu, R.id.tv_user_card_forbid,
                R.id.iv_user_card_avatar};
        for (int id : clickable) {
            root.findViewById(id).setOnClickListener(this);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows or hides the whole action row at once; takes a View visibility constant.
     */
    public UserCardDialog setActionVisibility(int visibility) {
        actionLayout.setVisibility(visibility);
        return this;
    }

    /**
     * 资料卡的样式：4 为主播查看观众，不显示私信等操作
     */
    public UserCardDialog setLayoutMode(int mode) {
        // Only mode 4 changes anything, and it only hides the follow button. Other values leave
        // the card as built, and nothing here shows the button again.
        if (mode == 4) {
            followButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Back-press dismissal and outside-tap dismissal are switched together.
     */
    public UserCardDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * A null or empty title hides the title view instead of leaving a blank line.
     */
    public UserCardDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setMenuVisibility(int visibility) {
        menuView.setVisibility(visibility);
    }

    /**
     * Same rule as the title: empty or null text hides the status line.
     */
    public void setStatusText(String text) {
        statusView.setText(text);
        statusView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setForbidVisibility(int visibility) {
        forbidView.setVisibility(visibility);
    }

    /**
     * Binds the follow button to the target uid with its own change listener, separate from the
     * ActionListener's onFollowChanged.
     */
    public void setFollowButtonListener(long targetUid, AttentionButton.AttentionChangeListener listener) {
        followButton.bind(targetUid, listener);
    }

    public void setFollowState(boolean followed) {
        followButton.setFollowed(followed);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Loads the head portrait URL into the avatar, with the default avatar drawable as
     * placeholder.
     */
    public void bindAvatar(DataLogin info) {
        ImageLoader.displayImage(info.getHeadPortraitUrl(), avatarView, R.drawable.pic_me_avatar);
    }

    public void setVipInfo(boolean isVip, String vipInfo) {
        vipView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        // The text is set even when the VIP view is hidden, so showing it later needs no second
        // call.
        vipView.setText(vipInfo);
    }

    public UserCardDialog setNickname(String nickname) {
        nicknameView.setText(nickname);
        return this;
    }

    public UserCardDialog setIntroduction(String introduction) {
        introductionView.setText(introduction);
        return this;
    }

    public void bindUser(DataLogin info) {
        this.user = info;
    }

    public void setStatistics(String concern, String follower, String diamond) {
        concernView.setText(concern);
        followerView.setText(follower);
        diamondView.setText(diamond);
    }

    public void setLevel(int level) {
        // The level fills the user_card_level string resource; for example, 12 is passed as its
        // format argument.
        levelView.setText(getContext().getString(R.string.user_card_level, level));
    }

    public void setHonorList(List<UserHonorResp> honors) {
        // The adapter receives the list as given, even null; the flow layout is hidden for null or
        // an empty list.
        honorAdapter.setTags(honors);
        honorLayout.setVisibility(honors == null || honors.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 关注状态等再从服务端取一次
     */
    public void refresh() {
        // The follow state refresh always runs; the avatar and nickname are redrawn only if
        // bindUser has stored a user.
        followButton.refreshFollowState();
        if (user != null) {
            bindAvatar(user);
            setNickname(user.getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on every registered view are ignored.
        if (actionListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_user_card_close) {
            actionListener.onCloseClick();
        } else if (id == R.id.tv_user_card_chat) {
            // 直播间里有私信面板时在面板里聊，否则打开私信页
            if (hasPanel) {
                actionListener.onChatClick();
            } else {
                actionListener.onOpenChatClick();
            }
        } else if (id == R.id.tv_user_card_report) {
            actionListener.onReportClick();
        } else if (id == R.id.tv_user_card_gift) {
            actionListener.onGiftClick();
        } else if (id == R.id.tv_user_card_menu) {
            actionListener.onManageClick();
        } else if (id == R.id.tv_user_card_forbid) {
            actionListener.onMuteClick();
        } else {
            // Taps on the body, the avatar and any other registered view without its own branch
            // end here.
            actionListener.onCardBodyClick();
        }
    }
}
