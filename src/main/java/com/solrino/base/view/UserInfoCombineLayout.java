/*
 * Inflates a fixed author-info row and binds a DataLogin user to it: avatar, nickname,
 * identification badge, follower count, a description line and a follow button. setData,
 * setUserInfo and bindUser all store the user and the follow listener, then call bindListeners,
 * which sets the row click and runs the header, follow button, fans and introduction binds in that
 * order. A null user is ignored and the previous binding stays. The click callback is read only
 * when a tap happens, so it may be set before or after the data.
 */
package com.solrino.base.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UserUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Describe: 书迷合并个人信息
 **/
public class UserInfoCombineLayout extends FrameLayout {

    /**
     * 头像、直播中标识的点击；覆盖每组中的一个方法即可
     */
    public interface CombineCallback {
        /**
         * The avatar chain runs onAvatarClick, then onUserClick, then onAuthorAvatarClick, and the
         * last one is empty, so overriding any single one of the three receives a row tap;
         * overriding onAvatarClick alone skips the other two.
         */
        default void onAvatarClick(long uid) {
            onUserClick(uid);
        }

        default void onUserClick(long uid) {
            onAuthorAvatarClick(uid);
        }

        default void onAuthorAvatarClick(long uid) {
        }

        /**
         * onLiveRoomClick forwards to onAuthorLivingClick, which is empty by default, so
         * overriding either one handles a live-room tap.
         */
        default void onLiveRoomClick(long uid, DataLiveRoomInfo room) {
            onAuthorLivingClick(uid, room);
        }

        default void onAuthorLivingClick(long uid, DataLiveRoomInfo room) {
        }
    }

    /**
     * Adds no methods; because setCombineLayoutCallBack takes the base CombineCallback, an
     * instance of this interface or of OnUserInfoClickListener can be passed to it.
     */
    public interface CombineLayoutCallBack extends CombineCallback {
    }

    public interface OnUserInfoClickListener extends CombineCallback {
    }

    private CombineCallback combineCallback;

    private LinearLayout authorInfoContainer;
    private AvatarImageView headIcon;
    private TextView anchorName;
    private UserIdentificationInfoLayout identificationInfo;
    private TextView midInfo;
    private TextView bottomInfo;
    private AttentionButton attentionButton;
    private AttentionButton.AttentionChangeListener attentionListener;
    /**
     * Holds the last non-null user passed in; every bind step skips its work while this is still
     * null.
     */
    private DataLogin userInfo;
    /**
     * Defaults to false, so the follower line stays hidden until setFansVisible(true) is called.
     */
    private boolean fansVisible;

    public UserInfoCombineLayout(@NonNull Context context) {
        this(context, null);
    }

    public UserInfoCombineLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoCombineLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view before initViews runs is what lets the findViewById lookups there
        // find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_author_simple_info, this, true);
        initViews();
    }

    private void initViews() {
        authorInfoContainer = (LinearLayout) findViewById(R.id.ll_author_info_container);
        headIcon = (AvatarImageView) findViewById(R.id.iv_author_head_icon);
        attentionButton = (AttentionButton) findViewById(R.id.attention_Btn);
        anchorName = (TextView) findViewById(R.id.tv_anchor_name);
        identificationInfo = (UserIdentificationInfoLayout) findViewById(R.id.ul_user_identification);
        midInfo = (TextView) findViewById(R.id.tv_author_info_mid);
        bottomInfo = (TextView) findViewById(R.id.tv_author_info_bottom);

    }

    /**
     * Identical to setUserInfo; a null user also leaves the earlier listener in place.
     */
    public void setData(DataLogin loginInfo, AttentionButton.AttentionChangeListener listener) {
        if (loginInfo != null) {
            userInfo = loginInfo;
            attentionListener = listener;
            bindListeners();
        }
    }

    public void setUserInfo(DataLogin loginInfo, AttentionButton.AttentionChangeListener listener) {
        if (loginInfo != null) {
            userInfo = loginInfo;
            attentionListener = listener;
            bindListeners();
        }
    }

    public void bindUser(DataLogin loginInfo, AttentionButton.AttentionChangeListener listener) {
        setUserInfo(loginInfo, listener);
    }

    public void setCombineLayoutCallBack(CombineCallback callback) {
        combineCallback = callback;
    }

    /**
     * 是否显示粉丝数和简介
     */
    public void setExtraInfoVisible(boolean visible) {
        // The follower line needs both flags: visible=true with fansVisible=false still gives
        // GONE. A later bindFansCount, run by setFansVisible or by new data, resets the follower
        // line from fansVisible alone.
        midInfo.setVisibility(visible && fansVisible ? View.VISIBLE : View.GONE);
        bottomInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showExtraInfo(boolean show) {
        setExtraInfoVisible(show);
    }

    public void setShowAttention(boolean show) {
        setAttentionVisible(show);
    }

    public void setNovelCatalogPageId() {
    }

    /**
     * If no user is bound yet, only the flag is stored, and it is applied on the next setData.
     */
    public void setFansVisible(boolean show) {
        fansVisible = show;
        bindFansCount();
    }

    public void setAttentionVisible(boolean canAttention) {
        if (canAttention) {
            attentionButton.setVisibility(View.VISIBLE);
        } else {
            attentionButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // With a callback set, a tap passes getUid(); without one, the profile screen is opened
        // with getId() instead.
        authorInfoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null && combineCallback != null) {
                    combineCallback.onAvatarClick(userInfo.getUid());
                } else if (userInfo != null) {
                    UserOtherProfileActivity.launch(getContext(), userInfo.getId());
                }
            }
        });
        bindHeader();
        bindFollowButton();
        bindFansCount();
        bindIntroduction();
    }

    private void bindHeader() {
        if (userInfo != null) {
            headIcon.setData(userInfo);
            anchorName.setText(userInfo.getNickname());
            identificationInfo.setUserInfo(userInfo);
        }
    }

    private void bindFansCount() {
        if (userInfo != null) {
            if (fansVisible) {
                midInfo.setVisibility(View.VISIBLE);
            } else {
                midInfo.setVisibility(View.GONE);
            }
            // Text is written only when statistics are present; otherwise the follower line keeps
            // whatever text it already had.
            DataStaticUserInfo staticUserInfo = userInfo.getStatisticInfo();
            if (staticUserInfo != null) {
                long followerNumber = staticUserInfo.getFollowerNumber();
                midInfo.setText(
                        getResources().getString(R.string.voice_actor_fans_num, NumberFormatUtils.formatCount(followerNumber)));
            }
        }
    }

    private void bindIntroduction() {
        if (userInfo != null) {
            // Text is chosen in priority order: VIP info, then introduction, then the default
            // string. For example, an empty vipInfo with an empty introduction shows the default.
            String vipInfo = userInfo.getVipInfo();
            if (!TextUtils.isEmpty(vipInfo)) {
                bottomInfo.setText(vipInfo);
            } else {
                String introduction = userInfo.getIntroduction();
                if (TextUtils.isEmpty(introduction)) {
                    bottomInfo.setText(getResources().getString(R.string.voice_actor_default_introduce));
                } else {
                    bottomInfo.setText(introduction);
                }
            }
        }
    }

    private void bindFollowButton() {
        if (userInfo != null) {
            // The button is hidden on the current user's own entry. Because this runs on every
            // bind, it overrides an earlier setAttentionVisible call for any other user.
            if (UserUtils.isCurrentUser(userInfo.getId())) {
                attentionButton.setVisibility(View.GONE);
            } else {
                attentionButton.setVisibility(View.VISIBLE);
                attentionButton.setFollowed(userInfo.isFollowed());
                attentionButton.setFollowTarget(userInfo.getUid(), attentionListener);
            }
        }
    }


}
