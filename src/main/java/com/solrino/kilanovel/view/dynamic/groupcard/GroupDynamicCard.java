/*
 * Timeline card for a post inside a group. It shows a group header, an optional title, an author
 * row, a slot for type-specific content, hot comments, a like/comment/share bar and a recommend
 * reason. The constructor inflates the layout and looks up its views. setCardClickListener wires
 * every click to analytics, the optional TimelineClickTracker and the TimelineItemListener, and
 * setData stores the item and fills the parts. All handlers read the timelineItem field at click
 * time, so they act on the most recently stored item. Group colors are read back from
 * GroupInfoView, so they depend on the group being set there first.
 */
package com.solrino.kilanovel.view.dynamic.groupcard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.kilanovel.view.dynamic.comment.WonderfulCommentView;
import com.solrino.dynamic.LikeActions;
import com.solrino.dynamic.TimelineItemListener;
import com.solrino.dynamic.card.ShareLikeCommentView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.FolderTextView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.analytics.AnalyticsEvent2;

import java.util.HashMap;
import java.util.List;

public class GroupDynamicCard extends FrameLayout {

    private GroupInfoView groupInfoView;
    private FolderTextView titleText;
    /**
     * Holds the single type-specific view given to setDifferentTypeView; unlike the other views it
     * is package-private.
     */
    FrameLayout differentTypeContainer;
    private AvatarImageView avatarView;
    private TextView userNameText;
    private LevelTextView levelText;
    private ShareLikeCommentView operationView;
    private TriangleView triangleView;
    private View headRect, mainRect;
    /**
     * The last view placed in differentTypeContainer, returned by getDifferentTypeView.
     */
    private View differentTypeView;
    private View dividerLine;

    private WonderfulCommentView wonderfulCommentView;
    private View dividerCommentLine;

    private TextView recommendReasonText;

    /**
     * The item stored by the last setData call. Every click handler and refreshAttention read it
     * when they run.
     */
    private TimelineItemResp timelineItem;
    private TimelineItemListener listener;
    /**
     * Optional; each handler checks it for null before tracking.
     */
    private TimelineClickTracker buriedPointDelegate;
    /**
     * When true, setTitle asks the title view to show its full text before setting the text; it is
     * set through setIsShowFullTitleText.
     */
    private boolean showFullTitleText = false;
    private ImageView statusImage;

    public GroupDynamicCard(Context context) {
        this(context, null);
    }

    public GroupDynamicCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupDynamicCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Padding is 12dp on each side, 20dp (8 + 12) on top and none at the bottom, each
        // converted to pixels for the screen density.
        int xPadding = DensityUtils.dip2px(context, 12);
        int top = DensityUtils.dip2px(context, 8 + 12);
        int bottom = 0;
        setPadding(xPadding, top, xPadding, bottom);


        // Inflated with attachToRoot true so the layout becomes this card's child; every
        // findViewById below depends on that.
        LayoutInflater.from(context).inflate(R.layout.group_dynamic_card, this, true);

        groupInfoView = (GroupInfoView) findViewById(R.id.group_info_cv);
        titleText = (FolderTextView) findViewById(R.id.title_tv);
        differentTypeContainer = (FrameLayout) findViewById(R.id.different_type_container);

        avatarView = (AvatarImageView) findViewById(R.id.user_avatar_cv);
        // userInfoLayout and counterTitleView are declared lower in the class without
        // initializers, so assigning them here is not undone by their declaration.
        userInfoLayout = findViewById(R.id.user_info_ll);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        levelText = (LevelTextView) findViewById(R.id.level_cv);
        operationView = (ShareLikeCommentView) findViewById(R.id.operation_cv);
        headRect = findViewById(R.id.head_rect);
        mainRect = findViewById(R.id.main_rect);

        triangleView = (TriangleView) findViewById(R.id.triangle_cv);

        dividerLine = findViewById(R.id.divider_line);

        counterTitleView = findViewById(R.id.counter_title_show_view);

        wonderfulCommentView = (WonderfulCommentView) findViewById(R.id.wcv_comment);

        dividerCommentLine = findViewById(R.id.divider_comment_line);

        recommendReasonText = findViewById(R.id.tv_recommend_reason);

        statusImage = findViewById(R.id.iv_room_status);
    }

    /**
     * Until this is called, no view has a click listener. Calling it again replaces every listener
     * with ones that use the new page and source names.
     */
    public void setCardClickListener(final String sourceName,
                                     final String pageName,
                                     final TimelineItemListener listener) {
        this.listener = listener;
        bindClickListeners(pageName, sourceName);
    }

    public void setBuriedPointDelegate(TimelineClickTracker buriedPointDelegate) {
        // The delegate receives the item stored at this moment, and a later setData does not pass
        // the new item to it, so call this after setData.
        buriedPointDelegate.setTimelineItem(timelineItem);
        this.buriedPointDelegate = buriedPointDelegate;
    }

    private void bindClickListeners(final String pageName, final String sourceName) {
        groupInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click does nothing while GroupInfoView holds no group, which is the case when
                // the bound group was null.
                DataGroup groupInfo = groupInfoView.getGroupInfo();

                if (groupInfo != null) {
                    AnalyticsEvent2.trackEvent("feedgroup_click", pageName, timelineItem);
                    int groupId = groupInfo.getId();
                    // The bundle for the group page and the analytics page parameters carry the
                    // post id and biz type only when an item is stored. The group id is always
                    // added to the parameters.
                    Bundle bundle = new Bundle();

                    HashMap<String, String> currVals = new HashMap<>();
                    if (timelineItem != null) {
                        currVals.put("dynamic", String.valueOf(timelineItem.getContentId()));
                        currVals.put("biz_type", String.valueOf(timelineItem.getBizType()));
                        bundle.putLong("dynamic", timelineItem.getContentId());
                        bundle.putInt("biz_type", timelineItem.getBizType());
                    }
                    currVals.put("group", String.valueOf(groupId));
                    ServiceHub.getInstance().getGroupModule().openGroupPage(getContext(), groupId, bundle);
                    // in_group is the raw value of getIsJoin, sent as a string extension
                    // parameter.
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("in_group", String.valueOf(groupInfo.getIsJoin()));


                    AnalyticsManager.getInstance().builder("default", "index_feed_group")
                            .setSourcePage(sourceName)
                            .setEventType("1").setNowPageParams(currVals).setExtensionParams(extra).send();

                }
            }
        });

        userInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != buriedPointDelegate) {
                    // Tracking runs even when no TimelineItemListener was given; the profile
                    // opened is that of the stored item's author.
                    buriedPointDelegate.trackUserClick(timelineItem, true);
                }
                AnalyticsEvent2.trackEvent("user_click", pageName, timelineItem);
                UserOtherProfileActivity.launch(getContext(), timelineItem.getAuthorUid());
            }
        });

        OnSparkEventListener likeEventListener = new OnSparkEventListener() {
            @Override
            public void onEventClick(ImageView view, boolean isSelect) {

                if (null != buriedPointDelegate) {
                    if (isSelect) {
                        buriedPointDelegate.trackLikeSelected();
                    } else {
                        buriedPointDelegate.trackLikeUnselected();
                    }
                }
                AnalyticsEvent2.trackEvent("like_click", pageName, timelineItem);
                if (timelineItem != null) {

                    // When the post was not yet liked, the follow prompt is shown on the operation
                    // bar before the like request is made. Liking an already liked post skips the
                    // prompt.
                    if (timelineItem.getIsLiked() == 0) {
                        refreshAttention();
                    }
                    // The like icon and count views are handed to LikeActions together with the
                    // page name, item type and model.
                    LikeActions.likeDynamicModel(pageName, timelineItem.getItemType(), timelineItem.getDynamicModel(), operationView.likeView, operationView.likeCountView);
                }
            }

            @Override
            public void onEventAnimationStart(ImageView view, boolean isSelect) {

            }

            @Override
            public void onEventAnimationEnd(ImageView view, boolean isSelect) {

            }
        };

        operationView.likeView.setEventListener(likeEventListener);
        // Tapping the count takes the same path as tapping the icon, by calling performClick on
        // the like view.
        operationView.likeCountView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                operationView.likeView.performClick();
            }
        });

        DebouncedClickListener commentClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tracker records the tap even without a listener, but the analytics event and
                // opening the comments both need the listener.
                if (null != buriedPointDelegate) {
                    buriedPointDelegate.trackCommentClick();
                }
                if (listener != null) {
                    AnalyticsEvent2.trackEvent("comment_click", pageName, timelineItem);
                    listener.onCommentClicked(v, timelineItem);
                }
            }
        };

        // The icon and the label share one listener instance.
        operationView.commentIconView.setOnClickListener(commentClickListener);
        operationView.commentTextView.setOnClickListener(commentClickListener);

        DebouncedClickListener shareClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // When no listener was set, share, more and content taps are ignored entirely,
                // tracking included.
                if (listener != null) {
                    if (null != buriedPointDelegate) {
                        buriedPointDelegate.trackShareClick();
                    }
                    AnalyticsEvent2.trackEvent("share_click", pageName, timelineItem);
                    listener.onForwardClicked(v, timelineItem);
                }
            }
        };
        operationView.shareIconView.setOnClickListener(shareClickListener);
        operationView.shareTextView.setOnClickListener(shareClickListener);
        operationView.moreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    if (null != buriedPointDelegate) {
                        buriedPointDelegate.trackMoreClick();
                    }
                    AnalyticsEvent2.trackEvent("more_click", pageName, timelineItem);
                    listener.onMoreClick(v, timelineItem);
                }
            }
        });

        // A tap anywhere on the card that no child view takes opens the item.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    if (null != buriedPointDelegate) {
                        buriedPointDelegate.trackContentClick();
                    }
                    AnalyticsEvent2.trackEvent("contentinfo_click", pageName, timelineItem);
                    listener.onItemClicked(v, timelineItem);
                }
            }
        });

        wonderfulCommentView.setOnCommentViewClick(new WonderfulCommentView.OnCommentViewClickListener() {
            @Override
            public void onCommentClick() {
                // Hot comment taps are tracked in both places even without a listener; the
                // listener is only needed to open the comments.
                if (null != buriedPointDelegate) {
                    buriedPointDelegate.trackHotCommentClick();
                }
                AnalyticsEvent2.trackEvent("hotcomment_click", pageName, timelineItem);
                if (null != listener) {
                    listener.onCommentClicked(wonderfulCommentView, timelineItem);
                }
            }

            @Override
            public void onUserClick() {
                // A tap on a hot comment's user only records events here; nothing is opened.
                if (null != buriedPointDelegate) {
                    buriedPointDelegate.trackHotCommentUserClick();
                }
                AnalyticsEvent2.trackEvent("hotcommentuser_click", pageName, timelineItem);
            }
        });

        // The title gets its own listener, which behaves the same as the card click.
        titleText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    if (null != buriedPointDelegate) {
                        buriedPointDelegate.trackContentClick();
                    }
                    AnalyticsEvent2.trackEvent("contentinfo_click", pageName, timelineItem);
                    listener.onItemClicked(v, timelineItem);
                }
            }
        });
    }

    public void setData(TimelineItemResp timelineItem) {
        // The item is stored before the model check, so click handlers use it even when the model
        // is null. In that case the rest of the card keeps its earlier content.
        this.timelineItem = timelineItem;

        DynamicModel dynamicModel = timelineItem.getDynamicModel();

        if (dynamicModel == null) {
            return;
        }

        DataGroup dataGroup = dynamicModel.getGroupResp();
        // Group info is set first because applyGroupColors reads the group back from
        // groupInfoView.
        groupInfoView.setData(dataGroup, timelineItem.getRecommendTime());
        setTitle(timelineItem);
        setUserInfo(dynamicModel.getUserResp());
        setWonderfulCommentInfo(dynamicModel.getGodCommentRespList());

        // Item type 8 hides the operation bar and its divider, so no like, comment or share
        // controls are offered. Every other type shows and fills them.
        if (timelineItem.getItemType() == 8) {
            operationView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
            operationView.setVisibility(View.VISIBLE);
            setOperationData(dynamicModel);
        }
        // Runs on every bind, so a recycled card takes the current group's colors.
        applyGroupColors();
        showRecommendReason();
    }

    //推荐理由
    private void showRecommendReason() {
        // The reason is shown when present and hidden otherwise, so a recycled card does not keep
        // showing a reason from an earlier item.
        if (timelineItem != null) {
            String reason = timelineItem.getRecommendReason();
            if (!TextUtils.isEmpty(reason)) {
                recommendReasonText.setText(reason);
                recommendReasonText.setVisibility(View.VISIBLE);
            } else {
                recommendReasonText.setVisibility(View.GONE);
            }
        }
    }

    private void setWonderfulCommentInfo(List<DataComment> wonderfulCommentResps) {

        // A null or empty list hides the hot comment view and its divider; otherwise both are
        // shown and the view is filled.
        if (wonderfulCommentResps != null && wonderfulCommentResps.size() > 0) {
            wonderfulCommentView.setVisibility(View.VISIBLE);
            wonderfulCommentView.setData(wonderfulCommentResps);
            wonderfulCommentView.setMarkLeftMargin(10);
            dividerCommentLine.setVisibility(View.VISIBLE);
        } else {
            dividerCommentLine.setVisibility(View.GONE);
            wonderfulCommentView.setVisibility(View.GONE);
        }
    }

    private void applyGroupColors() {
        DataGroup dataGroup = groupInfoView.getGroupInfo();

        // The header rectangle and the triangle take the group's secondary color. The main body
        // takes a gradient color derived from the group with factor 0.3.
        int secondaryColor = GroupColorHelper.getGroupSecondaryColor(dataGroup);
        triangleView.setColor(secondaryColor);
        // mutate gives this view its own drawable state, so changing the color does not alter
        // other views that share the same background resource. Both backgrounds must be
        // GradientDrawables or the casts fail.
        GradientDrawable headRectDrawable = (GradientDrawable) headRect.getBackground().mutate();
        headRectDrawable.setColor(secondaryColor);
        headRect.setBackgroundDrawable(headRectDrawable);


        int gradientColor = GroupColorHelper.getGradientSecondaryColor(dataGroup, 0.3);
        GradientDrawable dynamicCardBack = (GradientDrawable) mainRect.getBackground().mutate();
        dynamicCardBack.setColor(gradientColor);
        mainRect.setBackgroundDrawable(dynamicCardBack);
    }

    /**
     * Fills the like, comment and share bar from the model; setData calls it only when the bar is
     * shown.
     */
    public void setOperationData(DynamicModel dynamicModel) {
        operationView.setData(dynamicModel);
    }

    private void setTitle(TimelineItemResp itemResp) {
        // Novel items never get a title. Room items use the room title and all others use the post
        // title, and a null room or model leaves the title null.
        CharSequence titleStr = null;

        boolean itemTypeNovel = itemResp.isItemTypeNovel();
        if (!itemTypeNovel) {
            if (itemResp.isItemTypeRoom()) {
                DataLiveRoomInfo dataLiveRoomInfo = itemResp.getRoomResp();
                if (dataLiveRoomInfo != null) {
                    titleStr = dataLiveRoomInfo.getTitle();
                }
            } else {
                DynamicModel dynamicModel = itemResp.getDynamicModel();
                if (dynamicModel != null) {
                    titleStr = dynamicModel.getDynamicTitle();
                }
            }
        }

        // Once the flag is set, each bind asks for the full text before the new text is set.
        if (showFullTitleText) {
            titleText.showFullText();
        }

        // An empty title hides the title view and shows counterTitleView in its place, so after
        // each bind exactly one of the two is visible.
        if (!TextUtils.isEmpty(titleStr)) {
            titleText.setVisibility(VISIBLE);
            counterTitleView.setVisibility(GONE);
            titleText.setText(titleStr);
        } else {
            titleText.setVisibility(GONE);
            counterTitleView.setVisibility(VISIBLE);
        }
    }

    private void setUserInfo(DataLogin dataLogin) {
        // A null user leaves the previous avatar, name and level in place.
        if (dataLogin != null) {
            avatarView.setData(dataLogin, true);
            userNameText.setText(dataLogin.getNickname());
            userNameText.setSingleLine(true);
            levelText.setData(dataLogin.getUid(), dataLogin.getLevel());
        }
    }

    /**
     * @param view 需要展示的视图
     */
    public void setDifferentTypeView(View view, FrameLayout.LayoutParams params) {
        // A null view is ignored and the current one is kept. Otherwise the container is cleared
        // first, so it holds only the new view.
        if (null != view) {
            differentTypeView = view;
            differentTypeContainer.removeAllViews();
            differentTypeContainer.addView(view, params);
        }
    }

    public View getDifferentTypeView() {
        return differentTypeView;
    }

    private View userInfoLayout;
    /**
     * Passed to the operation bar by refreshAttention, which reports follow changes from the
     * follow button there.
     */
    private AttentionButton.AttentionChangeListener attentionListener = new AttentionButton.AttentionChangeListener() {
        @Override
        public void onFollowChanged(boolean isAttentioned, boolean isManual) {
            // Only a change made by the user is written back to the model, as 1 or 0 for
            // isFollowed, so rebinding this item shows the new state. In every case the prompt is
            // then hidden with a delay of 1500.
            if (isManual) {
                if (timelineItem != null && timelineItem.getDynamicModel() != null) {
                    timelineItem.getDynamicModel().setIsFollowed(isAttentioned ? 1 : 0);
                }
            }

            if (operationView != null) {
                operationView.hideAttentionDelayed(1500);
            }
        }

        @Override
        public void onFollowStart(boolean isAttentioned) {

        }

        @Override
        public String getRequestPage() {
            // Returns a fixed page name, whatever page was passed to setCardClickListener.
            return "Android_AutoPlayRecommendFragment";
        }
    };
    private View counterTitleView;

    /**
     * Shows the follow prompt for the stored post's model; the like handler calls it before a
     * first like.
     */
    public void refreshAttention() {
        if (null != operationView) {
            operationView.showAttention(timelineItem.getDynamicModel(), attentionListener);
        }
    }

    /**
     * Takes effect on the next setData, when setTitle reads the flag.
     */
    public void setIsShowFullTitleText(boolean show) {
        showFullTitleText = show;
    }
}
