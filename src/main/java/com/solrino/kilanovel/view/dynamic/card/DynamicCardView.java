/*
 * Renders one feed card for a TimelineItemResp: author header, foldable title, tag row, a slot for
 * type-specific content, highlighted comments and a share/like/comment bar. setData copies the
 * item into the child views and stores timelineItem and requestPage, which every click handler
 * reads at click time. Clicks go to up to three sinks: actionCallback for reporting, and
 * cardClickListener or commonClickListener for behaviour. Handlers are attached only when
 * setCardClickListener or setCommonClickListener runs, not in the constructor. The display flags
 * (group tag, group source, time, full title, idouId) only take effect on the next setData.
 */
package com.solrino.kilanovel.view.dynamic.card;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataGroupPartyTag;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.tag.TagType;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.view.dynamic.comment.WonderfulCommentView;
import com.solrino.dynamic.TimelineItemListener;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.analytics.ContentStatistics;
import com.solrino.dynamic.LikeActions;
import com.solrino.kilanovel.tabhome.tabattention.FeedTabType;
import com.solrino.kilanovel.view.AvatarLayout;
import com.solrino.kilanovel.view.adapter.TagAdapter;
import com.solrino.kilanovel.view.dynamic.ActionCallback;
import com.solrino.kilanovel.view.dynamic.groupcard.ShareLikeCommentView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.FolderTextView;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.base.view.OnSparkEventListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicCardView extends LinearLayout {

    public AvatarLayout avatarLayout;
    View contentLayout;
    FolderTextView titleView;
    FlowTagLayout tagLayout;
    FrameLayout differentTypeContainer;
    private View differentTypeView;
    WonderfulCommentView wonderfulCommentView;
    ShareLikeCommentView operationView;

    private View itemDivider;

    /**
     * Starts with a default instance so nickname, avatar and follow-change events have a receiver
     * before setCommonClickListener is called.
     */
    private AudioPlayerManager commonClickListener = new FeedPresenter();
    private ActionCallback actionCallback;
    /**
     * The last item accepted by setData. Handlers read this field when clicked rather than
     * capturing it, so a recycled card reports the item it currently shows.
     */
    private TimelineItemResp timelineItem;

    private boolean isShowGroupTag = true;
    private boolean isShowDynamicTime = true;

    private String requestPage;

    private TimelineItemListener cardClickListener;

    private Context context;
    private boolean isShowGroupFrom;
    /**
     * Default used for avatar clicks until setData overwrites it. setData overwrites it even when
     * the item is rejected.
     */
    private long sourceId = 19001L;
    private long sourceExtra = 0L;
    /**
     * When nonzero, this replaces the anchor id that setData would otherwise derive from the item.
     */
    private long idouId;


    /**
     * Shared by the avatar's follow button (through setFollowData) and the follow guide in the
     * operation bar, so both keep the avatar state and commonClickListener in sync. After a change
     * it asks the operation bar to hide its follow guide, passing 1500.
     */
    private AttentionButton.AttentionListener attentionListener = new AttentionButton.AttentionListener() {

        @Override
        public void onFollowStatus(boolean isFollow) {

        }

        @Override
        public void onFollowChanged(boolean followed, boolean isClick) {
            if (avatarLayout != null) {
                avatarLayout.updateFollowed(followed);
            }
            if (commonClickListener != null) {
                commonClickListener.onFollowChanged(followed, isClick, timelineItem);
            }
            if (operationView != null) {
                operationView.hideFollowGuideAfter(1500);
            }

        }

        @Override
        public String getRequestPage() {
            return requestPage;
        }

    };
    private boolean showFullTitle = false;


    public DynamicCardView(Context context) {
        this(context, null);
    }

    public DynamicCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this view with attachToRoot true, which is what lets initViews find the
     * children with findViewById on this. No click handlers exist yet at this point.
     */
    public DynamicCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_card, this, true);

        setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, 0, padding, 0);
        initViews();
    }

    /**
     * Each call re-attaches every handler through bindListeners. This includes the attention
     * button's click callback, so any callback given to setFollowClickCallback earlier is set
     * again by this method.
     */
    public void setCardClickListener(TimelineItemListener cardClickListener) {
        this.cardClickListener = cardClickListener;
        bindListeners();
    }

    public void setCommonClickListener(AudioPlayerManager listener) {
        commonClickListener = listener;
        bindListeners();
    }

    private void initViews() {
        avatarLayout = (AvatarLayout) findViewById(R.id.avatar_view);
        contentLayout = findViewById(R.id.ll_content);
        titleView = (FolderTextView) findViewById(R.id.tv_title);
        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_tags);
        itemDivider = findViewById(R.id.item_divider);
        differentTypeContainer = (FrameLayout) findViewById(R.id.different_type_container);
        wonderfulCommentView = (WonderfulCommentView) findViewById(R.id.wonderful_comment);
        operationView = (ShareLikeCommentView) findViewById(R.id.operation_cv);
    }

    /**
     * Each handler first notifies actionCallback, then the behaviour listener, and null-checks
     * both. That lets either one be missing.
     */
    private void bindListeners() {
        avatarLayout.nameView.setOnClickListener(new OnLeftClickListener() {

            @Override
            public void onLeftClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onUserInfoClick(timelineItem, true);
                }
                if (commonClickListener != null) {
                    commonClickListener.onNicknameClick(v, timelineItem);
                }
            }
        });
        avatarLayout.avatar.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onUserInfoClick(timelineItem, false);
                }
                if (commonClickListener != null) {
                    commonClickListener.onAvatarClick(v, timelineItem, sourceId, sourceExtra);
                }

            }
        });

        avatarLayout.attentionButton.setClickCallback(new AttentionButton.ClickCallback() {
            @Override
            public void onFollowClick(AttentionButton view, boolean isFollow) {
                if (actionCallback != null) {
                    if (isFollow) {
                        actionCallback.onFollowClick();
                    } else {
                        actionCallback.onUnfollowClick();
                    }
                }

            }
        });

        // The icon and the text share one listener, so both report a share in the same way.
        OnLeftClickListener shareClickListener = new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onShareClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onForwardClicked(v, timelineItem);
                }
            }
        };
        operationView.shareIcon.setOnClickListener(shareClickListener);
        operationView.shareText.setOnClickListener(shareClickListener);

        operationView.moreIcon.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onMoreClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onMoreClick(v, timelineItem);
                }
            }
        });
        OnSparkEventListener likeEventListener = new OnSparkEventListener() {
            @Override
            public void onEventClick(ImageView likeView, boolean isLiked) {

                if (actionCallback != null) {
                    if (isLiked) {
                        actionCallback.onLikeClick();
                    } else {
                        actionCallback.onUnlikeClick();
                    }
                }
                // Reported before the null check, so the event is sent even when no item is bound.
                ContentStatistics.reportEvent("like_click", requestPage, timelineItem);
                if (timelineItem != null) {
                    // The like state is read before likeDynamicModel runs, so a value of 0 here
                    // means the item was not liked before this click.
                    if (timelineItem.getIsLiked() == 0) {
                        showFollowGuide();
                    }
                    LikeActions.likeDynamicModel(requestPage, timelineItem.getItemType(),
                            timelineItem.getDynamicModel(), operationView.likeButton, operationView.likeText);
                }
            }

            @Override
            public void onSparkStart(ImageView likeView, boolean isLiked) {

            }

            @Override
            public void onSparkEnd(ImageView likeView, boolean isLiked) {

            }
        };
        operationView.likeButton.setEventListener(likeEventListener);
        // Tapping the text simulates a tap on the like button. Both then go through
        // likeEventListener and its spark handling.
        operationView.likeText.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                operationView.likeButton.performClick();
            }
        });

        OnLeftClickListener commentListener = new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onCommentClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onCommentClicked(v, timelineItem);
                }
            }
        };
        operationView.commentText.setOnClickListener(commentListener);
        operationView.commentIcon.setOnClickListener(commentListener);
        // A tap on the card body and a tap on the title run the same two calls. The title gets its
        // own listener below.
        setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onCardClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onItemClicked(v, timelineItem);
                }
            }
        });
        wonderfulCommentView.setOnCommentViewClick(new WonderfulCommentView.CommentViewClickListener() {
            @Override
            public void onCommentClick() {
                if (actionCallback != null) {
                    actionCallback.onWonderfulCommentClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onCommentClicked(wonderfulCommentView, timelineItem);
                }
            }

            // Secondary clicks are only reported to actionCallback; no behaviour listener is told.
            @Override
            public void onSecondaryClick() {
                if (actionCallback != null) {
                    actionCallback.onWonderfulCommentSecondaryClick();
                }
            }
        });
        titleView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                if (actionCallback != null) {
                    actionCallback.onCardClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onItemClicked(view, timelineItem);
                }
            }
        });

    }

    /**
     * Hides the divider, the operation bar and the highlighted comments. A later setData does not
     * show them again by itself.
     */
    public void hideBottomViews() {
        itemDivider.setVisibility(GONE);
        operationView.setVisibility(GONE);
        wonderfulCommentView.setVisibility(GONE);
    }

    /**
     * Same as the full overload, with sourceExtra set to 0.
     */
    public void setData(TimelineItemResp timelineItem, String requestPage, FeedTabType feedTabType, String pageName,
                        long sourceId) {
        setData(timelineItem, requestPage, feedTabType, pageName, sourceId, 0);
    }

    /**
     * A null item or a null dynamic model leaves the previous content and timelineItem in place.
     * sourceId and sourceExtra are still replaced.
     */
    public void setData(TimelineItemResp timelineItem, String requestPage, FeedTabType feedTabType, String pageName,
                        long sourceId, long sourceExtra) {
        if (timelineItem != null && timelineItem.getDynamicModel() != null) {
            this.timelineItem = timelineItem;
            this.requestPage = requestPage;
            DynamicModel dynamicModel = timelineItem.getDynamicModel();
            DataLogin userInfo = dynamicModel.getUserResp();
            // Example: with idouId 0 and an item published by an idol whose author uid is 88, the
            // anchor id is 88. If the item is not an idol post it is 0. If idouId is 5, it is 5 in
            // every case.
            long idouId1 = idouId != 0 ? idouId : timelineItem.getIsIdolPublish() ? timelineItem.getAuthorUid() : 0;
            avatarLayout.setBindAnchorId(idouId1);
            // The group-source and time flags are passed to the avatar on every bind, before its
            // data is set.
            avatarLayout.setIsShowGroupFrom(isShowGroupFrom);
            avatarLayout.setIsShowDynamicTime(isShowDynamicTime);
            avatarLayout.setData(userInfo);
            avatarLayout.setDownText(dynamicModel, pageName, requestPage);
            setTitle(dynamicModel);
            setTags(timelineItem, requestPage, pageName);
            setFollowData(dynamicModel, feedTabType);
            setWonderfulComment(dynamicModel);
            setOperationData(dynamicModel);
        }
        this.sourceId = sourceId;
        this.sourceExtra = sourceExtra;
    }

    /**
     * bindData receives whatever item is held now, so call this after setData for the card it
     * should report on.
     */
    public void setBuriedPointDelegate(ActionCallback actionCallback) {
        actionCallback.bindData(timelineItem);
        this.actionCallback = actionCallback;
    }

    private void setWonderfulComment(DynamicModel data) {
        wonderfulCommentView.setData(data.getGodCommentRespList());
    }

    public void setOperationData(DynamicModel dynamicModel) {
        operationView.setData(dynamicModel);
    }

    /**
     * Builds a new TagAdapter on each bind. A null or empty tag list hides the tag row.
     */
    private void setTags(TimelineItemResp timeLineItem, String requestPage, String pageName) {
        List<DataTag> tags = buildTagList(timeLineItem);
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(VISIBLE);
            TagAdapter adapter = new TagAdapter(context, requestPage, TagType.ALL, pageName);
            tagLayout.setTagAdapter(adapter);
            adapter.setTagData(tags);

        } else {
            tagLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns null when the item or its model is null; otherwise it returns a new list, which may
     * be empty. Example: tags [A, B] plus a party gives [party, A, B]. With isShowGroupTag false
     * it gives [party] only, since the party tag does not depend on that flag. The party tag is
     * given type -4.
     */
    public List<DataTag> buildTagList(TimelineItemResp timeLineItem) {
        if (timeLineItem == null) {
            return null;
        }
        DynamicModel dynamicModel = timeLineItem.getDynamicModel();
        if (dynamicModel == null) {
            return null;
        }
        List<DataTag> tags = new ArrayList<>();
        if (isShowGroupTag && dynamicModel.getTagList() != null) {
            tags.addAll(dynamicModel.getTagList());
        }
        DataPartyInfo partyInfo = dynamicModel.getGroupActivityResp();
        if (partyInfo != null) {
            DataGroupPartyTag groupPartyTag = new DataGroupPartyTag();
            groupPartyTag.setGroupId(partyInfo.getGroupId());
            groupPartyTag.setName(partyInfo.getTitle());
            groupPartyTag.setDataPartyInfo(partyInfo);
            groupPartyTag.setType(-4);
            tags.add(0, groupPartyTag);
        }
        return tags;
    }

    /**
     * showFullText runs before the text is set, and on every bind while the flag is true. Setting
     * the flag back to false makes no call that reverses it.
     */
    private void setTitle(DynamicModel item) {
        if (showFullTitle) {
            titleView.showFullText();
        }
        // An empty or null title hides the view, so no blank gap remains.
        if (!TextUtils.isEmpty(item.getDynamicTitle())) {
            CharSequence content = item.getDynamicTitle();
            titleView.setVisibility(VISIBLE);
            titleView.setText(content);
        } else {
            titleView.setVisibility(GONE);
        }

    }

    /**
     * Passes attentionListener along, so follow changes made in the avatar update this card.
     */
    public void setFollowData(DynamicModel timeLineItem, FeedTabType feedTabType) {
        avatarLayout.setAutoPlayFollow(timeLineItem, feedTabType, attentionListener);
    }


    /**
     * This replaces the callback that bindListeners installs. Any later call to
     * setCardClickListener or setCommonClickListener sets it again.
     */
    public void setFollowClickCallback(AttentionButton.ClickCallback callback) {
        avatarLayout.attentionButton.setClickCallback(callback);
    }

    public View getItemDivider() {
        return itemDivider;
    }

    /**
     * A null view is ignored and the previous content stays. Otherwise the container is emptied
     * first, so it holds only this view.
     */
    public void setDifferentTypeView(View differentTypeView, FrameLayout.LayoutParams params) {
        if (differentTypeView != null) {
            this.differentTypeView = differentTypeView;
            differentTypeContainer.removeAllViews();
            differentTypeContainer.addView(differentTypeView, params);
        }
    }

    public View getDifferentTypeView() {
        return differentTypeView;
    }


    public void hideTagLayout() {
        tagLayout.setVisibility(GONE);
    }

    public void hideAvatarExtras() {
        avatarLayout.downText.setVisibility(GONE);
        avatarLayout.comeFromText.setVisibility(GONE);
    }

    public void setIsShowGroupTag(boolean isShowGroupTag) {
        this.isShowGroupTag = isShowGroupTag;
    }


    public void setIsShowGroupFrom(boolean isShowGroup) {
        this.isShowGroupFrom = isShowGroup;
    }


    public void setIsShowFullTitleText(boolean showFullTitle) {
        this.showFullTitle = showFullTitle;
    }

    /**
     * Does nothing until setData has accepted an item. It is also called from the like handler
     * when an item that was not liked gets liked.
     */
    public void showFollowGuide() {
        if (operationView != null && timelineItem != null) {
            operationView.showFollowGuide(timelineItem.getDynamicModel(), this.attentionListener);
        }
    }

    public void setIsShowDynamicTime(boolean is) {
        isShowDynamicTime = is;
    }

    /**
     * Read only in setData, so call it before binding. A value of 0 restores the value derived
     * from the item.
     */
    public void setIdouId(long idouId) {
        this.idouId = idouId;
    }
}
