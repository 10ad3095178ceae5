/*
 * Shows a horizontal row of user info: avatar, name, a line of text below it, a follow button, a
 * group tag and a live-room marker, all inflated from one layout in the constructor. Flags such as
 * showGroupFrom, showDynamicTime, followed and bindAnchorId are plain fields read later by
 * setData, setDownText and setAutoPlayFollow. They have to be set before those calls to have any
 * effect. The follow helpers compare the shown user with the current account and, when allowed,
 * bind the follow button to that user's uid.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.SingleTagView;
import com.solrino.dynamic.PageScene;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

/**
 * 个人信息显示的组合View，包括头像，用户名，昵称，关注按钮
 */
public class AvatarLayout extends LinearLayout {

    //头像
    public AvatarImageView avatarView;
    //用户名
    public UserNameView userNameView;

    /**
     * The same object as userNameView, reachable under a second name.
     */
    public UserNameView nameView;
    //用户简介
    public TextView downTextView;
    //直播间状态
    private ImageView roomStatusIv;
    /**
     * The container shown only while the room is in status 4. It holds the animated status image.
     */
    private View coverView;
    //关注按钮
    public AttentionButton attentionButton;
    //分组来源
    public TextView fromContentView;

    private boolean showDynamicTime = true;

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this layout as root and attach set to true adds the layout's children
        // directly. The findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.custom_avatar_view, this, true);

        setOrientation(HORIZONTAL);

        avatarView = (AvatarImageView) findViewById(R.id.iv_avatar);
        userNameView = (UserNameView) findViewById(R.id.name_view);
        nameView = userNameView;
        downTextView = (TextView) findViewById(R.id.down_tv);
        attentionButton = (AttentionButton) findViewById(R.id.attention_tv);
        fromContentView = (TextView) findViewById(R.id.tv_come_from_content);
        tagView = (SingleTagView) findViewById(R.id.tv_group_name);
        roomStatusIv = (ImageView) findViewById(R.id.iv_room_status);
        coverView = findViewById(R.id.fl_cover);
        // Starts in the light style. setDrakStyle can switch it later.
        setLightStyle();
    }

    /**
     * Requests both layout and redraw, for when child content changes size.
     */
    public void refreshView() {
        requestLayout();
        invalidate();
    }

    private long bindAnchorId;

    public long getBindAnchorId() {
        return bindAnchorId;
    }

    public void setBindAnchorId(long bindAnchorId) {
        this.bindAnchorId = bindAnchorId;
    }

    /**
     * Set by setFollowedVisiblity and read only by setAutoPlayFollow, where it decides whether an
     * already-followed user still shows the button.
     */
    private boolean followed;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowedVisiblity(boolean followed) {
        this.followed = followed;
    }

    public void setData(final DataLogin data) {
        if (data == null) {
            // A null user hides the whole row. The two-argument setData instead ignores null and
            // leaves the row as it was.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        userNameView.setData(data, bindAnchorId);
        // Without an avatar URL, the avatar view keeps whatever visibility and image it had
        // before.
        if (data.getHeadPortraitUrl() != null) {
            avatarView.setVisibility(VISIBLE);
            avatarView.setData(data);
        }

        if (!showGroupFrom) {
            fromContentView.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
        }

        String introductionStr = data.getIntroduction();
        String vipStr = data.getVipInfo();

        if (showDynamicTime) {
            Drawable drawable = fromContentView.getResources().getDrawable(R.drawable.icon_line_vertical);
            fromContentView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            fromContentView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8));
            downTextView.setVisibility(VISIBLE);
            // Text priority: VIP info, then the introduction, then a "no introduction" placeholder
            // string.
            if (!TextUtils.isEmpty(vipStr)) {
                downTextView.setText(vipStr);
            } else {
                downTextView.setText(TextUtils.isEmpty(introductionStr) ? getContext().getString(R.string.video_no_introduction) : introductionStr);
            }
        } else {
            downTextView.setVisibility(GONE);
            // When the time line is off, the vertical divider drawable on the group text is
            // removed as well.
            fromContentView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        DataLiveRoomInfo dataLiveRoomInfo = data.getRoomResp();
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 4) {
            coverView.setVisibility(VISIBLE);
            roomStatusIv.setBackgroundResource(R.drawable.living_status_anim);
            // The background set just above is expected to be a frame animation, so the cast and
            // start rely on that resource type.
            AnimationDrawable anim = (AnimationDrawable) roomStatusIv.getBackground();
            anim.start();
        } else {
            coverView.setVisibility(GONE);
        }
    }

    public void setData(DataLogin data, boolean showAll) {
        if (data != null) {
            setData(data);
            if (showAll) {
                // Full data is applied after the normal bind, on top of what setData wrote to the
                // name view.
                userNameView.setFullData(data);
            }
        }
    }

    public void setDownText(TimelineItemResp resp, String mLastUxaPageSourceId,String eventName) {
        DynamicModel dynamicModel = resp.getDynamicModel();
        if (dynamicModel != null) {
            // Recommended items get the topping icon and an empty text. Other items show the date,
            // or an empty text when there is none.
            if (dynamicModel.getIsRecommend() == 1) {
                Drawable drawable = downTextView.getResources().getDrawable(R.drawable.icon_topping);
                downTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                downTextView.setCompoundDrawablePadding(5);
            } else {
                downTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }


            String dateString = dynamicModel.getDynamicDate();
            // A recommended item leaves the text empty even when a date exists.
            if (TextUtils.isEmpty(dateString) || dynamicModel.getIsRecommend() == 1) { // 如果没有日期 则不显示
                downTextView.setText("");
            } else {
                downTextView.setText(dateString);
            }

            if (!showGroupFrom) {
                fromContentView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            } else {
                // Novel items show recommendation text from the novel or chapter. Other items show
                // a group tag.
                if (resp.isItemTypeNovel()) {
                    setLabelTag(resp);//设置推荐语信息
                } else {
                    setTagInfo(dynamicModel, mLastUxaPageSourceId);//设置标签信息
                }

            }
        }
    }


    private void setLabelTag(TimelineItemResp resp) {
        DataNovelDetailWithUserInfo dataNovel = resp.getNovelResp();
        // Falls back to the chapter data when there is no novel data.
        if (dataNovel != null) {
            tagView.setLabelInfo(dataNovel);
        } else {
            tagView.setLabelInfo(resp.getChapterResp());
        }
    }


    private void setTagInfo(final DynamicModel dynamicModel, final String pageId) {
        List<DataTag> tagList = dynamicModel.getTagList();
        if (tagList != null && tagList.size() > 0) {
            final DataTag tagInfo;
            DataTag tempTagInfo = tagList.get(0);
            // A customer-type first tag is skipped when a second one exists. [custom, groupA]
            // shows groupA. [custom] alone still shows custom.
            if (tempTagInfo != null && tempTagInfo.isCustomerType() && 1 < tagList.size()) {
                tagInfo = tagList.get(1);
            } else {
                tagInfo = tempTagInfo;
            }

            if (null != tagInfo) {
                if (!TextUtils.isEmpty(tagInfo.getName())) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setGroupInfo(tagInfo);
                    // Tapping opens the group page and reports the group id, using the page id
                    // passed into setDownText.
                    tagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ServiceHub.getInstance().getGroupModule().openGroupPage(getContext(), tagInfo.getId());
                            HashMap<String,String> map = new HashMap<>();
                            map.put("group",String.valueOf(tagInfo.getId()));
                            AnalyticsManager.getInstance().builder("default","click_dynamic_grouptag").setEventType("1").setExtras(map).setPageId(pageId).report();
                        }
                    });
                } else {
                    fromContentView.setVisibility(View.GONE);
                    tagView.setVisibility(View.GONE);
                }

            }

        } else {
            fromContentView.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
        }

    }

    /**
     * Null or empty text removes the line entirely instead of leaving a blank row.
     */
    public void setDownText(CharSequence string) {
        if (!TextUtils.isEmpty(string)) {
            downTextView.setVisibility(VISIBLE);
            downTextView.setText(string);
        } else {
            downTextView.setVisibility(GONE);
        }
    }


    public void setFollow(final TimelineItemResp resp, AttentionButton.AttentionChangeListener listener) {
        long myUserId = ServiceHub.getInstance().getAccountService().getCurrentUid();
        DataLogin dataLogin = resp.getUserRespFromChild();
        // The button is hidden on the user's own items. With no user data, the button keeps its
        // previous state.
        if (dataLogin != null) {
            if (myUserId == dataLogin.getUid()) {
                attentionButton.setVisibility(GONE);
            } else {
                attentionButton.setVisibility(VISIBLE);
                attentionButton.setFollowed(resp.getIsFollowed());
                attentionButton.bindFollowTarget(dataLogin.getUid(), listener);
            }
        }

    }

    public void setAutoPlayFollow(DynamicModel dynamicModel, PageScene scene, AttentionButton.AttentionChangeListener listener) {
        long myUserId = ServiceHub.getInstance().getAccountService().getCurrentUid();
        final DataLogin userInfo = dynamicModel.getUserResp();
        if (null != userInfo) {
            // The button is always hidden for the user's own items and in the DYNAMIC, MINE and
            // USER_INFO scenes.
            if (myUserId == userInfo.getUid() || scene == PageScene.DYNAMIC || scene == PageScene.MINE || scene == PageScene.USER_INFO) {
                attentionButton.setVisibility(View.GONE);
            } else {
                boolean isFollowed = dynamicModel.getIsFollowed() == 1;
                // An already-followed user shows the button only when setFollowedVisiblity(true)
                // was called earlier. Unfollowed users always see it.
                if (isFollowed) {
                    if (isFollowed()) {
                        attentionButton.setVisibility(VISIBLE);
                    } else {
                        attentionButton.setVisibility(GONE);
                    }
                } else {
                    attentionButton.setVisibility(VISIBLE);
                }
                attentionButton.setFollowed(isFollowed);
                attentionButton.bindFollowTarget(userInfo.getUid(), listener);
            }
        }
    }

    public void setFollowedState(boolean isFollowed) {
        attentionButton.setFollowed(isFollowed);
    }

    /**
     * 组件样式
     */
    public void setLightStyle() {
        userNameView.setLightStyle();
    }

    /**
     * Unlike setLightStyle, this also recolors the text below the name.
     */
    public void setDrakStyle() {
        userNameView.setDarkStyle();
        downTextView.setTextColor(getContext().getResources().getColor(R.color.black_989A9B));
    }

    private boolean showGroupFrom;
    public SingleTagView tagView;

    public void setIsShowGroupFrom(boolean isShow) {
        // Read by setData and setDownText. When false, both calls hide the tag and source views.
        showGroupFrom = isShow;
    }

    public void setIsShowDynamicTime(boolean isShow) {
        showDynamicTime = isShow;
    }

    public void hideGroupInfo() {
        // Null checks keep this safe if the inflated layout lacks either view.
        if (null != fromContentView) {
            fromContentView.setVisibility(GONE);
        }
        if (null != tagView) {
            tagView.setVisibility(GONE);
        }

    }
}
