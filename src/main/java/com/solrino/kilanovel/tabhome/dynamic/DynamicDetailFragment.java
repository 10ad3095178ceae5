/*
 * Hosts the detail page of one feed item: a card header built by subclasses, a comment list from
 * the base comment fragment, a group banner and a floating follow bar. onCreateViewExecute wires
 * the views and reads the group, timeline item, idouId and login data from the activity intent.
 * The presenter returned by finishRefreshLoad then loads the item and calls back into
 * bindTimelineItem and bindGroup. Scroll stops, sent comments and comment loads all lead to
 * readArguments, which chooses between showing the comment reminder and showing the float bar
 * through bindListeners. In this class autoScrollEnabled is only ever turned off and floatShown is
 * only ever turned on.
 */
package com.solrino.kilanovel.tabhome.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ScreenListener;
import com.solrino.base.utils.StatusBarUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.comment.BaseMVPCommentFragment;
import com.solrino.kilanovel.dialog.ActivityJumper;
import com.solrino.kilanovel.tabhome.tabattention.FeedTabType;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper2;
import com.solrino.kilanovel.view.dynamic.card.CardClickListener;
import com.solrino.kilanovel.view.dynamic.card.DynamicCardView;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Subclasses supply the card body through getCardTypeView and fill the card's header through
 * bindHeader; the rest of the page behaviour is shared here.
 */
public abstract class DynamicDetailFragment extends BaseMVPCommentFragment<DynamicPresenter> implements
        ScreenListener.Listener, AttentionButton.OnFollowButtonClickListener,
        AttentionButton.AttentionListener, RankListView.Callback {
    public static final String LOG_TAG = "DynamicDetailFragment";
    private TextView titleView;
    /**
     * Read with getLong from the extraData bundle, so it is 0 when absent; in that case the card
     * is never given an idouId.
     */
    private long idouId;
    protected DetailFloatView floatView;
    protected TextView commentsRemindText;
    private DataLogin loginData;
    private ImageView coverImage;
    private ImageView backgroundImage;
    private View contentView;
    private LinearLayout commentRemindLayout;
    /**
     * While true, each time scrolling stops the reminder is checked again. Every path in this
     * class that changes it sets it to false, so once off the reminder stays hidden.
     */
    protected boolean autoScrollEnabled = true;
    private TimelineItemResp timelineResp;
    /**
     * Set only after the float view is seen visible following setData, so bindListeners keeps
     * rebinding the float view until that happens.
     */
    private boolean floatShown;
    private DynamicModel dynamicModel;
    private DataGroup groupInfo;
    private DynamicCardView cardView;
    protected ScreenListener screenListener;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen listener is created only when initCommentEvent returns true. Subclasses that
        // turn it off leave screenListener null, and onResume and onPause check for that null
        // before using it.
        if (initCommentEvent()) {
            screenListener = ScreenListener.create(getActivity());
            isFragmentActive();
        }
        setCommentSourceType(800);
        // bindViews adds a scroll listener to recyclerView, so it runs after the base class has
        // built the layout.
        View rootView = super.onCreateViewExecute(inflater, container, savedInstanceState);
        bindViews(rootView);
        StatusBarUtils.initStatusBar(getActivity());
        return rootView;
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.rl_content);
        coverImage = view.findViewById(R.id.cover_iv);
        backgroundImage = view.findViewById(R.id.iv_bg);
        titleView = view.findViewById(R.id.tv_title);
        floatView = view.findViewById(R.id.float_view);
        floatView.setRequestPage(getRequestPage());
        view.findViewById(R.id.iv_go_look).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishRefreshLoad falls back to a new presenter rather than returning null; this
                // fragment's hash code is passed to the presenter's share call.
                if (finishRefreshLoad() != null) {
                    finishRefreshLoad().share(DynamicDetailFragment.this.hashCode());
                }
            }
        });
        commentRemindLayout = view.findViewById(R.id.ll_layout_comment_remind);
        commentsRemindText = view.findViewById(R.id.tv_comments_remind);
        commentRemindLayout.setOnClickListener(this);
        Intent intent = getActivity().getIntent();
        // The group may be absent; then the banner stays empty, and clicks on the title, cover and
        // go-look views only log and return in onClick.
        groupInfo = (DataGroup) intent.getSerializableExtra("groupInfo");
        if (groupInfo != null) {
            finishRefreshLoad().setGroup(groupInfo);
            bindGroup(groupInfo);
        }
        // extraData carries the timeline item, idouId and login data. The timeline item is kept
        // only when it really is a TimelineItemResp, so any other serialized value is ignored.
        Bundle extraData = intent.getExtras().getBundle("extraData");
        if (extraData != null) {
            Serializable serializableTimelineItem = extraData.getSerializable("timeline_item_resp");
            if (serializableTimelineItem instanceof TimelineItemResp) {
                timelineResp = (TimelineItemResp) serializableTimelineItem;
            }
            idouId = extraData.getLong("idouId");
            loginData = (DataLogin) extraData.getSerializable("regimentMsg");
        }
        titleView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the reminder check runs each time the list
        // comes to rest, as long as autoScrollEnabled still holds.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0 && autoScrollEnabled) {
                    readArguments();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dynamic_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_layout_comment_remind:
                // Jumps only when the adapter has rows past the first comment position; for
                // example 4 items with the first comment at 2 jumps, while 2 items would not. With
                // autoScrollEnabled now false, the readArguments call below hides the reminder and
                // shows the float view.
                if (commentAdapter.getItemCount() > commentAdapter.getFirstCommentPosition()) {
                    layoutManager.scrollToPositionWithOffset(commentAdapter.getFirstCommentPosition(), scrollOffset);
                    isCommentIconClick = false;
                    autoScrollEnabled = false;
                }
                readArguments();
                break;
            case R.id.iv_go_look:
            case R.id.cover_iv:
            case R.id.tv_title:
                if (groupInfo == null) {
                    AppLogger.debug(LOG_TAG, "groupInfo is null return");
                    return;
                }
                // All three views open the same group detail page and send the same click report
                // with type 1.
                ActivityJumper.openGroupDetail(getActivity(), getRequestPage(), groupInfo.getId(), 0, null, getCurrentPageId());
                AnalyticsBuilder.getInstance()
                        .createEvent("relation", "click_scroll")
                        .setSourcePageId(getSourcePageId())
                        .setCurrentPageId(getCurrentPageId())
                        .setType("1").report();
                break;
            default:
                break;
        }
    }

    /**
     * 子类若要关闭监听在此处重写
     *
     * @return true
     */
    protected boolean initCommentEvent() {
        return true;
    }


    @Override
    protected View getHeaderView() {
        // The presenter gets the data and starts loading before the card view is created. The card
        // body and its layout params come from the subclass hooks getCardTypeView and toggleLike.
        finishRefreshLoad().setData(getData());
        finishRefreshLoad().loadData();
        cardView = new DynamicCardView(getContext());
        cardView.setDifferentTypeView(getCardTypeView(), toggleLike());
        return cardView;
    }

    @Override
    public void onCommentSent(DataComment comment, int replyCount, boolean success) {
        super.onCommentSent(comment, replyCount, success);
        // Sending a comment can change what is on screen, so the reminder is checked again.
        readArguments();
    }

    @Override
    protected void scrollToCommentIfNeeded(boolean noComments, boolean hasMoreComments) {
        super.scrollToCommentIfNeeded(noComments, hasMoreComments);
        // The reminder text is the formatted count followed by the comment_total string, and it is
        // only updated when at least one comment exists.
        if (commentAdapter != null && commentAdapter.getCommentCount() > 0) {
            commentsRemindText.setText(CountFormatUtils.formatCount(commentAdapter.getCommentCount())
                    + ResourceUtils.getString(R.string.comment_total));
        }

        // When the comment icon led here and more comments remain, automatic checking stops and
        // the float view is shown directly. Without an icon click, readArguments decides; an icon
        // click with no further comments changes nothing here.
        if (isCommentIconClick && hasMoreComments && commentAdapter != null && !noComments) {
            autoScrollEnabled = false;
            bindListeners();
        } else if (!isCommentIconClick) {
            readArguments();
        }
    }

    /**
     * Shows the reminder only while the last visible row is not a comment, automatic checking is
     * on and at least one comment exists. For example, a non-comment last row with 3 comments
     * shows it. Any other case hides the reminder, shows the float view and turns automatic
     * checking off.
     */
    protected void readArguments() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        AppLogger.debug(LOG_TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition + ",groupInfo == null:" + (groupInfo == null));
        if (commentAdapter.getCommentItem(lastVisibleItemPosition) == null && autoScrollEnabled && commentAdapter.getCommentCount() > 0) {
            commentRemindLayout.setVisibility(View.VISIBLE);
        } else {
            commentRemindLayout.setVisibility(View.GONE);
            bindListeners();
            autoScrollEnabled = false;
        }
    }


    @Override
    protected void onRefreshRequested() {
        // Refresh reloads the item through the presenter's loadData.
        finishRefreshLoad().loadData();
    }


    @Override
    public void bindGroup(DataGroup group) {
        // A null group is ignored, so the previously stored groupInfo stays in place.
        if (group != null) {
            groupInfo = group;
            if (!TextUtils.isEmpty(group.getCoverPicUrl())) {
                // GIF covers are downloaded to a file and shown with a GifDrawable so they
                // animate; other URLs load straight into the cover view. If the GIF cannot be
                // decoded the cover is left unchanged, and the callback still returns true.
                if (UrlUtils.isGifUrl(group.getCoverPicUrl())) {
                    ImageLoader.downloadFile(getContext(), group.getCoverPicUrl(),
                            new ImageLoadCallback<File>() {
                                @Override
                                public boolean onException(@Nullable Exception e) {
                                    return super.onException(e);
                                }

                                @Override
                                public boolean onResourceReady(File file) {
                                    try {
                                        GifDrawable gifDrawable = new GifDrawable(file);
                                        coverImage.setImageDrawable(gifDrawable);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                            });
                } else {
                    ImageLoader.load(group.getCoverPicUrl(), coverImage);
                }
            }

            if (!TextUtils.isEmpty(group.getBackGroundPic())) {
                ImageLoader.loadBitmap(group.getBackGroundPic(),
                        new ImageLoadCallback<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource) {
                                // From API 16 on, the bitmap becomes the content view's
                                // background; older versions put it in the separate background
                                // image view instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    //noinspection deprecation
                                    contentView.setBackground(new BitmapDrawable(resource));
                                } else {
                                    backgroundImage.setImageBitmap(resource);
                                }
                                return true;
                            }
                        });

            }
            titleView.setText(group.getName());
        }
    }

    /**
     * Fills the float view with the timeline item read from the intent and sets this fragment as
     * its follow click callback. floatShown is set only if the view turns out visible, so a float
     * view that stays hidden is bound again on the next call.
     */
    protected void bindListeners() {
        if (!floatShown) {
            floatView.setData(timelineResp, this);
            floatView.followButton.setClickCallback(this);
            if (floatView.getVisibility() == View.VISIBLE) {
                floatShown = true;
                commentRemindLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindTimelineItem(TimelineItemResp data) {
        // Returns early without a context, since the card and the intent lookup below need an
        // attached fragment.
        if (data == null || getContext() == null) {
            return;
        }
        dynamicModel = data.getDynamicModel();
        if (dynamicModel != null) {
            // The item counts as liked only when isLike equals 1.
            updateLikeState(dynamicModel.getIsLike() == 1, dynamicModel.getLikeCount());

            //头部显示内容
            bindHeader(data);
            cardView.setIsShowFullTitleText(true);
            cardView.setIsShowGroupTag(false);

            // The login data from the intent replaces the model's user before the card receives
            // the data.
            DynamicModel dynamicModel = data.getDynamicModel();
            if (dynamicModel != null && loginData != null) {
                dynamicModel.setUserResp(loginData);
            }
            if (idouId != 0) {
                cardView.setIdouId(idouId);
            }
            // 19001L is the default source subtype, used when the intent has no extras, no
            // extraData or no sourceSubtype value.
            long sourceType = 19001L;
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Bundle extraData = bundle.getBundle("extraData");
                    if (extraData != null) {
                        sourceType = extraData.getLong("sourceSubtype", 19001L);
                    }
                }
            }
            cardView.setData(data, getRequestPage(), FeedTabType.DYNAMIC_DETAILS,
                    getCurrentPageId(), sourceType, idouId);
            // Follow clicks on the card also run onFollowStateChanged2, so the header button and
            // the float view update too.
            cardView.setCommonClickListener(new CardClickListener() {
                @Override
                public void onFollowClick(boolean opIsFollow, boolean isSelf, TimelineItemResp dataFollow) {
                    super.onFollowClick(opIsFollow, isSelf, dataFollow);
                    DynamicDetailFragment.this.onFollowStateChanged2(opIsFollow, isSelf);
                }
            });
            cardView.bindContent();
            cardView.bindActions();
            cardView.setFollowClickCallback(this);
        }

    }

    @Override
    public String getRequestPage() {
        // Prefixes the page name with Android_, so a page name of Detail gives Android_Detail.
        return "Android_" + getPageName();
    }

    @Override
    protected boolean isEmptyViewDisabled() {
        return true;
    }

    @Override
    public void onFollowStateChanged2(boolean opIsFollow, boolean isSelf) {
        // Sets the header follow button's followed state first. When isSelf is true, the follow
        // state goes to the presenter; otherwise the header button is hidden once followed and
        // shown again once unfollowed.
        enableLoadMore(opIsFollow);
        if (isSelf) {
            finishRefreshLoad().setFollowed(opIsFollow);
        } else {
            if (!opIsFollow) {
                setFollowButtonVisible(true);
            } else {
                setFollowButtonVisible(false);
            }
        }
        // A visible float view is hidden through hideDelayed(1500), but only while the fragment is
        // still added.
        if (isAdded() && floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.hideDelayed(1500);
        }
    }

    @Override
    public void onFollowToggled(boolean isFollowed) {

    }

    private void enableLoadMore(boolean opIsFollow) {
        // Sets the followed state of the card header's follow button; cardView must already exist.
        cardView.userHeader.followButton.setFollowed(opIsFollow);
    }

    private void setFollowButtonVisible(boolean show) {
        if (show) {
            cardView.userHeader.followButton.setVisibility(View.VISIBLE);
        } else {
            cardView.userHeader.followButton.setVisibility(View.GONE);
        }
    }

    protected abstract View getCardTypeView();

    protected abstract void bindHeader(TimelineItemResp data);

    @Override
    public void shareContent(ShareContent shareInfo) {
        if (getContext() == null) {
            return;
        }

        ShareHelper.ShareBuilder builder = ShareHelper.ShareBuilder.create();
        if (shareInfo.getImage() != null) {
            // Watermark type 0 is applied only when the share content has an image.
            builder.setWatermarkType(0);
        }
        //分享内容
        ShareHelper2.share(getContext(), shareInfo, builder.build());
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> report = new HashMap<>();
        // The presenter supplies the dynamic id and biz type for the load report, which is sent on
        // every resume.
        report.put("dynamic", String.valueOf(finishRefreshLoad().getDynamicId()));
        report.put("biz_type", String.valueOf(finishRefreshLoad().getBizType()));
        AnalyticsBuilder.getInstance()
                .createEvent("consume", "feed_detail_load")
                .setCurrentPageId(getCurrentPageId())
                .setType("7")
                .setSourcePageId(getSourcePageId())
                .setExtras(report)
                .report();
        // Listening restarts only when the feature is on and the listener was created; onPause
        // stops it through loadComments, so screenshots are reported only while the page is
        // resumed.
        if (initCommentEvent() && screenListener != null) {
            isFragmentActive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initCommentEvent() && screenListener != null) {
            loadComments();
        }
    }

    public void loadComments() {
        // Stops the screen listener and detaches this fragment; isFragmentActive does the reverse.
        screenListener.stopListen();
        screenListener.setListener(null);
    }

    public void isFragmentActive() {
        screenListener.startListen();
        screenListener.setListener(this);
    }

    @Override
    public void onShot(String path) {
        // Screenshot paths from the screen listener are passed to the presenter.
        finishRefreshLoad().onScreenShot(path);
    }

    protected FrameLayout.LayoutParams toggleLike() {
        // Default card layout params: full width, height wrapping the content. Subclasses can
        // override this to size the card differently.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDynamicRefresh(TimelineItemResp data) {
    }

    protected RankListView.Presenter finishRefreshLoad() {
        // Falls back to a new DynamicPresenter(1) whenever mPresenter is null or is not a
        // RankListView.Presenter; each such call builds a new instance.
        if (mPresenter == null || !(mPresenter instanceof RankListView.Presenter)) {
            return new DynamicPresenter(1);
        }
        return (RankListView.Presenter) mPresenter;
    }

    @Override
    public DataGroup getFirstTag(TimelineItemResp itemResp) {
        DynamicModel dynamicModel = itemResp.getDynamicModel();
        // Returns the first tag, or null when the model, its tag list or the list's entries are
        // missing.
        if (dynamicModel != null && dynamicModel.getTagList() != null && dynamicModel.getTagList().size() > 0) {
            return dynamicModel.getTagList().get(0);
        }
        return null;
    }

    @Override
    protected boolean shouldAppendComments() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "feed_detail";
    }

    @Override
    public DynamicModel getDynamicModel() {
        return dynamicModel;
    }

    @Override
    protected void onFollowStateChanged(boolean followed, boolean isTourist) {
        // The second flag is passed through as isSelf.
        onFollowStateChanged2(followed, isTourist);
    }

    @Override
    public void onFollowButtonClick(AttentionButton attentionButton, boolean isFollowed) {
        // The float view's own follow button reports the _foot event keys. For example, with
        // isFollowed true that button sends unfollow_click_foot, while any other button sends
        // unfollow_click.
        if (attentionButton == floatView.followButton) {
            sendRelationEvent(isFollowed ? "unfollow_click_foot" : "follow_click_foot", timelineResp);
        } else {
            sendRelationEvent(isFollowed ? "unfollow_click" : "follow_click", timelineResp);
        }
    }

    private void sendRelationEvent(String eventKey, TimelineItemResp dataTimeLine) {
        AnalyticsBuilder.Event event = AnalyticsBuilder.getInstance()
                .createEvent("relation", eventKey);
        // User, dynamic id and biz type extras are attached only when the timeline item and its
        // model are present; the event is reported with type 1 either way.
        if (dataTimeLine != null && dataTimeLine.getDynamicModel() != null) {
            DynamicModel dynamicModel = dataTimeLine.getDynamicModel();
            HashMap<String, String> report = new HashMap<>();
            report.put("user", String.valueOf(dynamicModel.getUserResp().getUid()));
            report.put("dynamic", String.valueOf(dynamicModel.getId()));
            report.put("biz_type", String.valueOf(dataTimeLine.getBizType()));
            event.setExtras(report);
        }
        event.setType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .report();
    }
}
