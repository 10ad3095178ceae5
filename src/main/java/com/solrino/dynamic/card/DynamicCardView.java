/*
 * Binds one timeline item to the card frame and routes every tap on it. The avatar goes to the
 * CommonClickListener; the card, title, comment, share and like go to the TimelineItemListener,
 * each reported to the tracker first when one is set. Callers set the display flags, then call
 * setData, then setBuriedPointDelegate, because setData reads the flags and the tracker is bound
 * to whichever item is current when it is set. A like also runs LikeActions and may show the
 * follow guide in the bottom bar; a follow from that guide or from the avatar comes back through
 * attentionListener.
 */
package com.solrino.dynamic.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.base.view.AvatarLayout;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.dynamic.LikeActions;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.TimelineItemListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

/**
 * The frame of a dynamic in a feed: its author, title, a body that depends on its type (set with
 * setDifferentTypeView) and the like, comment and share bar.
 */
public class DynamicCardView extends LinearLayout {

    /**
     * Public so callers can reach the avatar's views, such as its attention button, directly.
     */
    public AvatarLayout avatarLayout;
    protected TextView titleView;
    protected FrameLayout differentTypeContainer;
    protected ShareLikeCommentView operationView;
    private View differentTypeView;
    private View itemDivider;

    protected TimelineItemResp timelineItem;
    protected String requestPage;
    private TimelineItemListener cardClickListener;
    /**
     * A default instance, so author taps and follow changes work without a page setting one;
     * setting null turns both off.
     */
    private CommonClickListener commonClickListener = new CommonClickListener();
    private TimelineClickTracker tracker;
    private PageScene scene;
    private long sourceId;
    private long sourceExtra;

    /**
     * The avatar shows the group only when both this and isShowGroupFrom are true; this one
     * defaults to true, isShowGroupFrom to false.
     */
    private boolean isShowGroupTag = true;
    private boolean isShowGroupFrom;
    private boolean isShowDynamicTime = true;
    private boolean showFullTitle;

    /**
     * Shared by the avatar's follow setup and the follow guide in the bottom bar; after a change
     * it updates the item, then hides the guide 1500 ms later.
     */
    private final AttentionButton.AttentionChangeListener attentionListener = new AttentionButton.AttentionChangeListener() {
        @Override
        public void onFollowChanged(boolean followed, boolean byClick) {
            if (commonClickListener != null) {
                commonClickListener.onFollowStateChanged(followed, byClick, timelineItem);
            }
            operationView.hideAttentionDelayed(1500);
        }

        @Override
        public String getRequestPage() {
            // The page stored by the last accepted setData, null before one.
            return requestPage;
        }
    };

    public DynamicCardView(Context context) {
        this(context, null);
    }

    public DynamicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dynamic_card_view, this, true);
        // A card made in code, as the feeds' adapter makes it, spans its list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        // 12 dp on the left and right, converted to pixels, with no padding at the top or bottom.
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, 0, padding, 0);
        avatarLayout = findViewById(R.id.avatar_view);
        titleView = findViewById(R.id.tv_dynamic_title);
        differentTypeContainer = findViewById(R.id.different_type_container);
        operationView = findViewById(R.id.operation_view);
        itemDivider = findViewById(R.id.item_divider);
        bindListeners();
    }

    private void bindListeners() {
        // Only the avatar image takes this tap; the tracker records it before the listener opens
        // the author's page with the stored source values.
        avatarLayout.avatarView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (tracker != null) {
                    tracker.trackUserClick(timelineItem, true);
                }
                if (commonClickListener != null) {
                    commonClickListener.onUserClick(v, timelineItem, sourceId, sourceExtra);
                }
            }
        });
        // A tap anywhere on the card that no child handles ends up here, as do title taps.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (tracker != null) {
                    tracker.trackContentClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onItemClicked(v, timelineItem);
                }
            }
        });
        titleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Forwards to the card's own click, so a title tap gets the same tracking and
                // onItemClicked call.
                performClick();
            }
        });
        // One debounced listener serves both the icon and the count text, so either of them
        // reports a single comment click.
        DebouncedClickListener commentListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (tracker != null) {
                    tracker.trackCommentClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onCommentClicked(v, timelineItem);
                }
            }
        };
        operationView.commentIconView.setOnClickListener(commentListener);
        operationView.commentTextView.setOnClickListener(commentListener);
        // Shared the same way by the share icon and its label.
        DebouncedClickListener shareListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (tracker != null) {
                    tracker.trackShareClick();
                }
                if (cardClickListener != null) {
                    cardClickListener.onForwardClicked(v, timelineItem);
                }
            }
        };
        operationView.shareIconView.setOnClickListener(shareListener);
        operationView.shareTextView.setOnClickListener(shareListener);
        // The like button reports through its own event listener with the new checked state, not
        // through a debounced click.
        operationView.likeView.setEventListener(new OnSparkEventListener() {
            @Override
            public void onEventClick(ImageView button, boolean checked) {
                // Likes before setData has bound an item are ignored, including their tracking.
                if (timelineItem == null) {
                    return;
                }
                if (tracker != null) {
                    if (checked) {
                        tracker.trackLikeSelected();
                    } else {
                        tracker.trackLikeUnselected();
                    }
                }
                DynamicModel model = timelineItem.getDynamicModel();
                // A like on an author not followed yet offers to follow them.
                if (checked && model != null) {
                    // The guide is offered only on a like, never on an unlike, and showAttention
                    // itself skips followed authors and the user's own dynamics.
                    operationView.showAttention(model, attentionListener);
                }
                // Runs after the tracking and the guide and before the page's onLikeClicked, with
                // the request page and item type of the bound item.
                LikeActions.likeDynamicModel(requestPage, timelineItem.getItemType(), model,
                        operationView.likeView, operationView.likeCountView);
                if (cardClickListener != null) {
                    cardClickListener.onLikeClicked(button, timelineItem);
                }
            }
        });
        operationView.likeCountView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A tap on the count acts as a tap on the like button, so it goes through the same
                // like handling.
                operationView.likeView.performClick();
            }
        });
    }

    public void setCardClickListener(TimelineItemListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public void setCommonClickListener(CommonClickListener listener) {
        this.commonClickListener = listener;
    }

    /**
     * Reports the taps on this card; call it after setData, it is bound to the item shown.
     */
    public void setBuriedPointDelegate(TimelineClickTracker tracker) {
        this.tracker = tracker;
        if (tracker != null) {
            tracker.setTimelineItem(timelineItem);
        }
    }

    /**
     * Shows the item; the display flags must be set before. sourceId and sourceExtra go with a tap
     * on the author.
     */
    public void setData(TimelineItemResp item, String requestPage, PageScene scene, String pageName, long sourceId,
                        long sourceExtra) {
        // The source values are stored even when the item is rejected below, and author taps use
        // them.
        this.sourceId = sourceId;
        this.sourceExtra = sourceExtra;
        // An item without a dynamic model leaves the previous item, page, scene and views
        // unchanged.
        if (item == null || item.getDynamicModel() == null) {
            return;
        }
        this.timelineItem = item;
        this.requestPage = requestPage;
        this.scene = scene;
        DynamicModel model = item.getDynamicModel();
        // Re-applies the flag pair here, so setIsShowGroupFrom called after setIsShowGroupTag
        // still takes effect.
        avatarLayout.setIsShowGroupFrom(isShowGroupFrom && isShowGroupTag);
        avatarLayout.setIsShowDynamicTime(isShowDynamicTime);
        avatarLayout.setData(model.getUserResp());
        avatarLayout.setDownText(item, pageName, requestPage);
        setTitle(model);
        setFollowData(model, scene);
        setOperationData(model);
    }

    private void setTitle(DynamicModel model) {
        CharSequence title = model.getDynamicTitle();
        // An empty or null title hides the title view, so no space is left for it.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
            return;
        }
        titleView.setVisibility(VISIBLE);
        // Cut to three lines unless setIsShowFullTitleText(true) was called before setData.
        titleView.setMaxLines(showFullTitle ? Integer.MAX_VALUE : 3);
        titleView.setText(title);
    }

    public void setOperationData(DynamicModel model) {
        operationView.setData(model);
    }

    public void setFollowData(DynamicModel model, PageScene scene) {
        // The scene and the shared listener go to the avatar's follow setup.
        avatarLayout.setAutoPlayFollow(model, scene, attentionListener);
    }

    /**
     * Redraws the comment count after a comment was added or removed.
     */
    public void refreshCommentView() {
        // Does nothing before an item with a model is bound; it reuses the bar's setData, which
        // also hides the follow guide.
        if (timelineItem != null && timelineItem.getDynamicModel() != null) {
            operationView.setData(timelineItem.getDynamicModel());
        }
    }

    public void setFollowClickCallback(AttentionButton.ClickCallback callback) {
        avatarLayout.attentionButton.setClickCallback(callback);
    }

    public View getItemDivider() {
        return itemDivider;
    }

    /**
     * A null view keeps the body shown.
     */
    public void setDifferentTypeView(View view, FrameLayout.LayoutParams params) {
        // Replaces any previous body, so the container always holds at most the one view last
        // given.
        if (view != null) {
            differentTypeView = view;
            differentTypeContainer.removeAllViews();
            differentTypeContainer.addView(view, params);
        }
    }

    public View getDifferentTypeView() {
        return differentTypeView;
    }

    public void setIsShowGroupTag(boolean isShowGroupTag) {
        this.isShowGroupTag = isShowGroupTag;
        // Unlike the other flags this one takes effect at once, combined with the current
        // isShowGroupFrom.
        avatarLayout.setIsShowGroupFrom(isShowGroupFrom && isShowGroupTag);
    }

    public void setIsShowGroupFrom(boolean isShowGroupFrom) {
        // Read only by setData and setIsShowGroupTag, so it shows on the next one of those calls.
        this.isShowGroupFrom = isShowGroupFrom;
    }

    public void setIsShowDynamicTime(boolean isShowDynamicTime) {
        this.isShowDynamicTime = isShowDynamicTime;
    }

    public void setIsShowFullTitleText(boolean showFullTitle) {
        // Read only when setData sets the title.
        this.showFullTitle = showFullTitle;
    }

    /**
     * The talker card shows no time and no group.
     */
    public void applyTalkerStyle() {
        // Only changes the flags, so it must come before setData to show.
        isShowDynamicTime = false;
        isShowGroupFrom = false;
    }
}
