/*
 * Renders a user header for feed items: an avatar with a live-room indicator, the name, a subtitle
 * line, a group tag chip and a follow button. setData fills it from a user, and setDownText fills
 * it from a dynamic post or from plain text. setFollow or setAutoPlayFollow set up the follow
 * button for the post's author. The flags showGroupFrom and showDynamicTime, and bindAnchorId, are
 * read only when these methods run, so their setters must be called before binding; a later change
 * takes effect only on the next bind.
 */
package com.solrino.kilanovel.view;

import com.solrino.base.view.UserNameView;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TagColorUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.ActivityJumper;
import com.solrino.kilanovel.tabhome.tabattention.FeedTabType;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class AvatarLayout extends LinearLayout {
    public AvatarImageView avatar;
    public UserNameView nameView;
    public TextView downText;
    public TextView comeFromText;
    public AttentionButton attentionButton;
    public LinearLayout rootLayout;
    private TextView groupName;
    private ImageView groupIcon;
    private boolean showGroupFrom;//是否显示 来源
    private boolean showDynamicTime = true;//是否显示动态的时间和发布时的推荐说明
    private ImageView roomStatusView;
    /**
     * Set by setFollowedVisiblity. In setAutoPlayFollow it decides whether the button stays
     * visible for an author who is already followed.
     */
    private boolean followed;
    private View coverView;
    /**
     * Passed to nameView.setData on every setData call.
     */
    private long bindAnchorId;

    public long getBindAnchorId() {
        return bindAnchorId;
    }

    public void setBindAnchorId(long bindAnchorId) {
        this.bindAnchorId = bindAnchorId;
    }

    public AvatarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_avatar_view, this, true);
        setOrientation(HORIZONTAL);
        avatar = (AvatarImageView) findViewById(R.id.iv_avatar);
        nameView = (UserNameView) findViewById(R.id.name_view);
        downText = (TextView) findViewById(R.id.down_tv);
        attentionButton = (AttentionButton) findViewById(R.id.attention_tv);
        comeFromText = (TextView) findViewById(R.id.tv_come_from_content);
        groupIcon = (ImageView) findViewById(R.id.iv_group_icon);
        groupName = (TextView) findViewById(R.id.tv_group_name);
        rootLayout = (LinearLayout) findViewById(R.id.rcRoot);
        roomStatusView = (ImageView) findViewById(R.id.iv_room_status);
        coverView = findViewById(R.id.fl_cover);
        // Starts in the light style; setDrakStyle switches the name and the subtitle colour.
        setLightStyle();
    }

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowedVisiblity(boolean followed) {
        this.followed = followed;
    }

    public void setData(DataLogin data) {
        if (data != null) {
            nameView.setData(data, bindAnchorId);
            // With no portrait URL the avatar is not rebound and keeps whatever image and
            // visibility it had.
            if (data.getHeadPortraitUrl() != null) {
                avatar.setVisibility(View.VISIBLE);
                avatar.setData(data);
            }


            // Only hides the chip. When showGroupFrom is true, setData leaves the chip as the last
            // setDownText call left it.
            if (!showGroupFrom) {
                comeFromText.setVisibility(GONE);
                rootLayout.setVisibility(GONE);
            }

            String introduce = data.getIntroduction();
            String vipTitle = data.getVipInfo();
            // Subtitle order is the VIP text if present, else the introduction, else the
            // no_introduction string. The vertical line drawn left of the source label separates
            // it from the subtitle.
            if (showDynamicTime) {
                Drawable drawableLeft = comeFromText.getResources().getDrawable(R.drawable.icon_line_vertical);
                comeFromText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                comeFromText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8f));
                downText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(vipTitle)) {
                    downText.setText(vipTitle);
                } else {
                    downText.setText(TextUtils.isEmpty(introduce) ? getContext().getString(R.string.no_introduction) : introduce);
                }
            } else {
                downText.setVisibility(GONE);
                comeFromText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            DataLiveRoomInfo roomResp = data.getRoomResp();
            // Room status 4 shows the cover and starts the frame animation set as the background.
            // Any other status, or no room, hides the cover.
            if (roomResp != null && roomResp.getStatus() == 4) {
                coverView.setVisibility(VISIBLE);
                roomStatusView.setBackgroundResource(R.drawable.living_status_anim);
                // The cast needs living_status_anim to be an animation-list drawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) roomStatusView.getBackground();
                animationDrawable.start();
            } else {
                coverView.setVisibility(GONE);
                AnimationDrawable animationDrawable = null;
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        } else {
            //数据为空全部隐藏
            setVisibility(GONE);
        }
    }

    /**
     * showNameFollow adds setLoginInfo on the name view after the regular bind. A null user does
     * nothing here, whereas setData(DataLogin) alone hides the whole view.
     */
    public void setData(DataLogin data, boolean showNameFollow) {
        if (null != data) {
            setData(data);
            if (showNameFollow) {
                nameView.setLoginInfo(data);
            }
        }
    }

    public void setDownText(DynamicModel dataModle, final String sourcePage, final String sourceUrl) {
        if (dataModle != null) {
            if (showDynamicTime) {
                Drawable drawableLeft = comeFromText.getResources().getDrawable(R.drawable.icon_line_vertical);
                comeFromText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                comeFromText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8f));
                downText.setVisibility(View.VISIBLE);
                // A recommended post (isRecommend 1) shows the topping icon with empty text. Other
                // posts show the post date, or empty text when there is no date.
                if (1 == dataModle.getIsRecommend()) {
                    Drawable drawable = downText.getResources().getDrawable(R.drawable.icon_topping);
                    downText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // This padding is 5 raw pixels, not dp.
                    downText.setCompoundDrawablePadding(5);
                } else {
                    downText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                String time = dataModle.getDynamicDate();
                if (!TextUtils.isEmpty(time) && 1 != dataModle.getIsRecommend()) {
                    downText.setText(time);
                } else {
                    downText.setText("");
                }
            } else {
                downText.setVisibility(GONE);
                comeFromText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            if (!showGroupFrom) {
                comeFromText.setVisibility(GONE);
                rootLayout.setVisibility(GONE);
            } else {
                // The chip uses the first tag unless that tag is customer type and a second tag
                // exists, in which case it uses the second. So tags [custom A, B] show B, while
                // [custom A] alone still shows A.
                List<DataTag> tags = dataModle.getTagList();
                if(null != tags && tags.size() >0 ){
                    DataTag  tag = tags.get(0);
                    if(null != tag && tag.isCustomerType()){
                        if(1<tags.size()){
                            tag = tags.get(1);
                        }
                    }

                    final  DataTag finalTag = tag;
                    // If the chosen tag is null, the chip's visibility is left as it was.
                    if(finalTag!=null){
                        final String tagPic = finalTag.getCoverPicUrl();
                        final String tagName = finalTag.getName();
                        if(!TextUtils.isEmpty(tagName)){
                            comeFromText.setVisibility(VISIBLE);
                            rootLayout.setVisibility(VISIBLE);
                            ImageLoader.loadImage(getContext(), tagPic, groupIcon, R.drawable.icon_default_group_pic);
                            groupName.setText(tagName);
                            // mutate gives this view its own copy of the background, so
                            // recolouring it does not change other views that share the same
                            // drawable. The cast needs that background to be a shape drawable.
                            GradientDrawable drawable = (GradientDrawable) rootLayout.getBackground().mutate();
                            int color = TagColorUtils.getTagColor(finalTag);
                            drawable.setColor(color);
                            // The listener captures sourceUrl and sourcePage from this call. It
                            // opens the group detail page, then reports a click event carrying the
                            // group id.
                            rootLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityJumper.jumpToGroupDetail(getContext(), sourceUrl, finalTag.getId(), 1, null, sourcePage);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("group", String.valueOf(finalTag.getId()));
                                    AnalyticsBuilder.getInstance().createEvent("default", "click_dynamic_grouptag")
                                            .setEventType("1")
                                            .setExtras(map)
                                            .setCurrentPage(sourcePage)
                                            .report();
                                }
                            });
                        }else{
                            comeFromText.setVisibility(GONE);
                            rootLayout.setVisibility(GONE);
                        }
                    }
                }else{
                    comeFromText.setVisibility(GONE);
                    rootLayout.setVisibility(GONE);
                }
            }
        }
    }


    public void setDownText(CharSequence text) {
        // Empty or null text hides the subtitle and drops the separator line, just as
        // showDynamicTime being false does.
        if (showDynamicTime && !TextUtils.isEmpty(text)) {
            Drawable drawableLeft = comeFromText.getResources().getDrawable(R.drawable.icon_line_vertical);
            comeFromText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            comeFromText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8f));
            downText.setVisibility(View.VISIBLE);
            downText.setText(text);
        } else {
            downText.setVisibility(View.GONE);
            comeFromText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setFollow(TimelineItemResp resp, AttentionButton.AttentionListener listener) {
        // Hidden for the signed-in user's own posts. For other authors the button gets the
        // followed state and target uid, and a null user leaves the button untouched.
        long uid = LoginManager.getInstance().getCurrentUid();
        DataLogin userResp = resp.getUserRespFromChild();

        if (userResp != null) {
            if (uid == userResp.getUid()) {
                attentionButton.setVisibility(View.GONE);
            } else {
                attentionButton.setVisibility(View.VISIBLE);
                attentionButton.setFollowed(resp.getIsFollowed());
                attentionButton.setFollowTarget(userResp.getUid(), listener);
            }
        }
    }

    public void setAutoPlayFollow(DynamicModel resp, FeedTabType fromTabType, AttentionButton.AttentionListener listener) {
        long uid = LoginManager.getInstance().getCurrentUid();
        DataLogin userResp = resp.getUserResp();
        if (userResp != null) {
            // Hidden for the user's own posts and in the DYNAMIC, MINE and USER_INFO tabs.
            if (uid == userResp.getUid() || fromTabType == FeedTabType.DYNAMIC || fromTabType == FeedTabType.MINE || fromTabType == FeedTabType.USER_INFO) {
                attentionButton.setVisibility(View.GONE);
            } else {
                // getIsFollowed returns 1 for a followed author. An author already followed keeps
                // the button only after setFollowedVisiblity(true); an unfollowed author always
                // sees it.
                boolean isFollow = resp.getIsFollowed() == 1;
                if (isFollow) {
                    if (isFollowed()) {
                        attentionButton.setVisibility(View.VISIBLE);
                    } else {
                        attentionButton.setVisibility(View.GONE);
                    }
                } else {
                    attentionButton.setVisibility(View.VISIBLE);
                }
                attentionButton.setFollowed(isFollow);
                attentionButton.setFollowTarget(userResp.getUid(), listener);
            }

        }
    }


    /**
     * Changes only the button's followed state, not its visibility.
     */
    public void updateFollowed(boolean followed) {
        attentionButton.setFollowed(followed);
    }

    public void setLightStyle() {
        nameView.setLightStyle();
    }

    public void setDrakStyle() {
        nameView.setDarkStyle();
        downText.setTextColor(getContext().getResources().getColor(R.color.black_989A9B));
    }

    public void setIsShowGroupFrom(boolean showGroupFrom) {
        this.showGroupFrom = showGroupFrom;
    }

    public void setIsShowDynamicTime(boolean showTime) {
        this.showDynamicTime = showTime;
    }

    /**
     * Hides the chip at once regardless of showGroupFrom. A later setDownText with showGroupFrom
     * true can show it again.
     */
    public void hideGroupFrom() {
        if (comeFromText != null) {
            comeFromText.setVisibility(View.GONE);
        }
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }
}
