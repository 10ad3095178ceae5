/*
 * Shows one dynamic as a header card above a comment list, with the group's cover, title and
 * background at the top, a remind bar counting comments, and a float view that has its own follow
 * button. On view creation it starts screenshot listening and reads the group, timeline item,
 * idouId and a login from the launching intent; its header builder makes the presenter read
 * arguments and load, and the presenter answers through bindGroup and bindDynamic. Idle scrolls,
 * comment loads and comment sends call updateRemindVisibility, which keeps the remind bar up until
 * a comment row is the last one visible and then offers the float view. Follow changes from the
 * card, the float view or the buttons all end in onFollowResult, and screenshot listening is
 * resumed in onResume and stopped in onPause.
 */
package com.solrino.group.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.BitmapLoader;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.WindowUtils;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.card.CommonClickListener;
import com.solrino.group.R;
import com.solrino.group.comment.BaseMVPCommentFragment;
import com.solrino.group.view.GroupDynamicCardView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.Serializable;
import java.util.HashMap;

public abstract class DynamicDetailFragment extends BaseMVPCommentFragment<DynamicDetailPresenter>
        implements DynamicDetailContract.DetailView, CountDownHelper.ScreenShotListener,
        AttentionButton.FollowResultCallback, AttentionButton.ClickCallback {
    public static final String TAG = "DynamicDetailFragment";
    private TextView titleView;
    private ImageView coverView, bgView, goLookView;
    protected View contentView;
    private DataGroup groupInfo;
    protected TextView commentRemindText;
    private GroupDynamicCardView cardView;
    private LinearLayout commentRemindLayout;
    /**
     * Login passed as regimentMsg in the launch extras; when present it replaces the author on the
     * bound dynamic model.
     */
    private DataLogin regimentLogin;
    /**
     * Created only when isShotEnabled is true; otherwise it stays null and the resume and pause
     * hooks skip it.
     */
    protected CountDownHelper shotObserver;
    /**
     * Model from the last bindDynamic call, returned by getDynamicModel; null until a dynamic with
     * a model is bound.
     */
    private DynamicModel dynamicModel;
    /**
     * Read from the launch extras and passed to the card on each bind; 0 when the extra or the
     * bundle is missing.
     */
    private long idouId;
    /**
     * Item passed in the launch extras, not the one the presenter loads; the float view and the
     * relation events use it, so both see null when the extra was absent.
     */
    private TimelineItemResp timelineItem;
    /**
     * Set once the float view has actually become visible, after which showFloatView does nothing.
     */
    private boolean floatViewShown;
    /**
     * While true, an idle scroll re-checks the remind bar. It turns false once the float view has
     * been offered, after the remind bar is tapped, or when a load with more pages arrives while
     * isCommentIconClick is set.
     */
    protected boolean floatEnabled = Boolean.TRUE;
    /**
     * Footer view with its own follow button; its click callback is this fragment, which tells
     * those clicks apart from the card's in onFollowButtonClick.
     */
    protected DetailFloatView floatView;

    /**
     * Fills the card's type-specific part for the bound item; bindDynamic calls it after the like
     * state is set and before the card receives its data.
     */
    protected abstract void bindDynamicCard(TimelineItemResp resp);

    /**
     * Builds the type-specific view placed inside the header card, laid out with
     * createCardLayoutParams.
     */
    protected abstract View createTypeView();

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isCommentEnabled() {
        return true;
    }

    /**
     * Subclasses return false to skip creating the screenshot observer; the resume and pause hooks
     * check it too.
     */
    protected boolean isShotEnabled() {
        return true;
    }

    /**
     * When shots are enabled the observer is created and listening before the base class builds
     * the layout; initViews then wires the view the base call returns.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isShotEnabled()) {
            shotObserver = CountDownHelper.create(getActivity());
            startShotListening();
        }
        setLoadDelay(800);
        View contentView = super.onCreateViewExecute(inflater, container, savedInstanceState);
        initViews(contentView);
        WindowUtils.initWindow(getActivity());
        return contentView;
    }

    /**
     * Wires the inflated layout's views and click targets and reads the launching intent: a
     * groupInfo extra and an extraData bundle carrying the item, idouId and login.
     */
    private void initViews(View view) {
        contentView = view.findViewById(R.id.rl_content);
        coverView = view.findViewById(R.id.cover_iv);
        bgView = view.findViewById(R.id.iv_bg);
        titleView = view.findViewById(R.id.tv_title);
        floatView = view.findViewById(R.id.float_view);
        floatView.setRequestPage(getRequestPage());
        goLookView = view.findViewById(R.id.iv_go_look);
        goLookView.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDetailPresenter() != null) {
                    getDetailPresenter().shareDynamic(DynamicDetailFragment.this.hashCode());
                }
            }
        });
        commentRemindLayout = view.findViewById(R.id.ll_layout_comment_remind);
        commentRemindText = view.findViewById(R.id.tv_comments_remind);
        commentRemindLayout.setOnClickListener(this);
        Intent intent = getActivity().getIntent();
        groupInfo = (DataGroup) intent.getSerializableExtra("groupInfo");
        // Handing the group to the presenter makes any load that answers afterwards keep it
        // instead of deriving one from the item's first tag.
        if (groupInfo != null) {
            getDetailPresenter().setGroup(groupInfo);
            bindGroup(groupInfo);
        }
        // extraData is optional; without it timelineItem and regimentLogin stay null and idouId
        // stays 0.
        Bundle bundle = intent.getExtras().getBundle("extraData");
        if (null != bundle) {
            Serializable putSerializable = bundle.getSerializable("timeline_item_resp");
            // The instanceof check leaves timelineItem null when the stored value is missing or of
            // another type.
            if (putSerializable instanceof TimelineItemResp) {
                timelineItem = (TimelineItemResp) putSerializable;
            }
            idouId = bundle.getLong("idouId");
            regimentLogin = (DataLogin) bundle.getSerializable("regimentMsg");
        }
        titleView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        // Only an idle list re-checks the bar, and only while floatEnabled holds; once the float
        // view has been offered, scrolling changes nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && floatEnabled) {
                    updateRemindVisibility();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.group_fragment_dynamic_detail;
    }

    /**
     * Cover, title and go-look icon open the group page and log a relation click, but do nothing
     * until a group is known. The remind bar jumps to the first comment row, whose position equals
     * the header count.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cover_iv || id == R.id.tv_title || id == R.id.iv_go_look) {
            if (groupInfo == null) {
                Logger.d("DynamicDetailFragment", "groupInfo is null return");
                return;
            }
            ServiceHub.getInstance().getGroupModule().openGroupPage(getContext(), groupInfo.getId());
            AnalyticsManager.getInstance().builder("relation", "click_scroll")
                    .setSourcePageName(getSourcePageId())
                    .setNowPageName(getCurrentPageId())
                    .setEventLabel("1")
                    .send();
        } else if (id == R.id.ll_layout_comment_remind) {
            // Scroll to the first comment when the list reaches that far
            if (commentAdapter.getItemCount() > commentAdapter.getHeaderCount()) {
                // scrollOffset is the pixel offset applied to the first comment row. Clearing
                // isCommentIconClick and floatEnabled stops later loads and scrolls from bringing the
                // bar back.
                layoutManager.scrollToPositionWithOffset(commentAdapter.getHeaderCount(), scrollOffset);
                isCommentIconClick = false;
                floatEnabled = Boolean.FALSE;
            }
            // With floatEnabled now false this hides the bar and offers the float view; if there
            // was no comment row to jump to, the check runs with the flag unchanged.
            updateRemindVisibility();
        }
    }

    /**
     * Reading the arguments first matters because loadDynamic queries with the parentId and
     * parentType they set; the load starts here, before the card view exists in this method.
     */
    @Override
    protected View getHeaderView() {
        getDetailPresenter().readArguments(getData());
        getDetailPresenter().loadDynamic();
        cardView = new GroupDynamicCardView(getContext());
        cardView.setDifferentTypeView(createTypeView(), createCardLayoutParams());
        return cardView;
    }

    /**
     * After the base class handles the new comment, the bar is checked again against the updated
     * list.
     */
    @Override
    public void onCommentSendSuccess(DataComment insertComment, int count, boolean isHotComment) {
        super.onCommentSendSuccess(insertComment, count, isHotComment);
        updateRemindVisibility();
    }

    /**
     * The bar text becomes the formatted total followed by the group_comment_total string. After a
     * comment-icon tap, a non-empty page with more to come offers the float view directly; without
     * a tap the bar is re-checked; a tap with an empty list or no more pages changes nothing.
     */
    @Override
    protected void onCommentListLoaded(boolean listEmpty, boolean hasMore) {
        super.onCommentListLoaded(listEmpty, hasMore);
        if (commentAdapter != null && commentAdapter.getTotalCount() > 0) {
            commentRemindText.setText(NumberFormatUtils.formatCount(commentAdapter.getTotalCount()) + ResourceUtils
                    .getString(R.string.group_comment_total));
        }
        if (isCommentIconClick && hasMore && commentAdapter != null && !listEmpty) {
            floatEnabled = Boolean.FALSE;
            showFloatView();
        } else if (!isCommentIconClick) {
            updateRemindVisibility();
        }
    }

    /**
     * The bar shows while getComment gives null for the last visible position, floatEnabled holds
     * and the total is above zero; any other case hides it, offers the float view and clears
     * floatEnabled, which this class never sets back. With 12 comments and only the card on screen
     * the bar shows; once a comment row is last visible it goes. With 0 comments the first check
     * already offers the float view.
     */
    protected void updateRemindVisibility() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        Logger.d("DynamicDetailFragment", "lastVisibleItemPosition:" + lastVisibleItemPosition + ",groupInfo == null:" + (groupInfo == null));
        if (commentAdapter.getComment(lastVisibleItemPosition) == null && floatEnabled && commentAdapter.getTotalCount() > 0) {
            commentRemindLayout.setVisibility(View.VISIBLE);
        } else {
            commentRemindLayout.setVisibility(View.GONE);
            showFloatView();
            floatEnabled = Boolean.FALSE;
        }
    }

    @Override
    protected void onReloadData() {
        getDetailPresenter().loadDynamic();
    }

    /**
     * Ignored once the fragment is detached or destroyed. A null group, such as when the item has
     * no tags, only paints the fallback background color and leaves title, cover and go-look icon
     * untouched.
     */
    @Override
    public void bindGroup(DataGroup group) {
        if (isDetached() || isDestoryed()) {
            return;
        }
        if (group == null) {
            if (getContext() != null) {
                contentView.setBackgroundColor(getResources().getColor(R.color.group_color_46589a));
            }
            return;
        }
        groupInfo = group;
        // The cover and the background are each loaded only when their URL is non-empty; otherwise
        // the layout's defaults stay.
        if (!TextUtils.isEmpty(group.getCoverPicUrl())) {
            ImageLoader.getInstance().displayImage(coverView, group.getCoverPicUrl(), R.drawable.icon_default_group_pic,
                    DensityUtils.dip2px(getContext(), 22.0F),
                    DensityUtils.dip2px(getContext(), 30.0F));
        }
        if (!TextUtils.isEmpty(group.getBackGroundPic())) {
            BitmapLoader.loadBitmap(group.getBackGroundPic(), new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onLoadSuccess(Bitmap pObject) {
                    if (getContext() == null) {
                        return super.onLoadSuccess(pObject);
                    }
                    contentView.setBackground(new BitmapDrawable(getResources(), pObject));
                    return true;
                }
            });
        }
        titleView.setText(group.getName());
        // The go-look icon appears only once a group is bound, so its click finds groupInfo set.
        goLookView.setVisibility(View.VISIBLE);
    }

    /**
     * Can run many times: the float view gets the launch item on each call, and only when it then
     * reports VISIBLE is the offer recorded and the remind bar hidden, so an offer that left it
     * hidden is tried again on the next call.
     */
    protected void showFloatView() {
        if (floatViewShown) {
            return;
        }
        floatView.setData(timelineItem, this);
        floatView.followButton.setClickCallback(this);
        if (floatView.getVisibility() == View.VISIBLE) {
            floatViewShown = Boolean.TRUE;
            commentRemindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early without data or a context; with no dynamic model nothing is bound and the card
     * stays as it was.
     */
    @Override
    public void bindDynamic(TimelineItemResp data) {
        if (data == null || getContext() == null) {
            return;
        }
        dynamicModel = data.getDynamicModel();
        if (dynamicModel != null) {
            // An isLike of 1 means liked; any other value counts as not liked.
            updateLikeState(dynamicModel.getIsLike() == 1, dynamicModel.getLikeCount());
            bindDynamicCard(data);
            cardView.setIsShowFullTitleText(true);
            cardView.setIsShowGroupTag(false);
            DynamicModel dynamicModel = data.getDynamicModel();
            // A login from the launch extras overwrites the model's author before cardView.setData
            // reads it.
            if (dynamicModel != null && regimentLogin != null) {
                dynamicModel.setUserResp(regimentLogin);
            }
            Intent intent = getActivity().getIntent();
            // Falls back to 19001 when the intent, its extras, extraData or the key is missing;
            // the value is passed to the card.
            long sourceSubtype = 19001L;
            if (intent != null) {
                Bundle extas = intent.getExtras();
                if (extas != null) {
                    Bundle bundle = extas.getBundle("extraData");
                    if (bundle != null) {
                        sourceSubtype = bundle.getLong("sourceSubtype", 19001L);
                    }
                }
            }
            cardView.setData(data, getRequestPage(), PageScene.DYNAMIC_DETAILS, getCurrentPageId(), sourceSubtype, idouId);
            // Card follow changes go into onFollowResult like the button callbacks. A user click
            // on an author with a live room logs the room id and source subtype; with no model,
            // author or room nothing extra is sent.
            cardView.setCommonClickListener(new CommonClickListener() {
                @Override
                public void onFollowStateChanged(boolean followed, boolean fromFollowClick, TimelineItemResp timelineItemResp) {
                    super.onFollowStateChanged(followed, fromFollowClick, timelineItemResp);
                    onFollowResult(followed, fromFollowClick);
                }

                @Override
                public void onUserClick(View v, TimelineItemResp data, long sourceSubtype, long roomId) {
                    super.onUserClick(v, data, sourceSubtype, roomId);
                    if (data == null) {
                        return;
                    }
                    DynamicModel dynamicModel = data.getDynamicModel();
                    if (null != dynamicModel) {
                        DataLogin dataLogin = dynamicModel.getUserResp();
                        if (null != dataLogin) {
                            DataLiveRoomInfo dataLiveRoomInfo = dataLogin.getRoomResp();
                            if (null != dataLiveRoomInfo) {
                                HashMap<String, String> eventUrlMap = new HashMap<>();
                                eventUrlMap.put("living_room", String.valueOf(dataLiveRoomInfo.getId()));
                                eventUrlMap.put("source_subtype", String.valueOf(sourceSubtype));
                                AnalyticsManager.getInstance().builder("default",
                                        "live_detail_user_click")
                                        .setNowPageName(getCurrentPageId()).setSourcePageName(getSourcePageId())
                                        .setExtensionParams(eventUrlMap).setEventLabel("1").send();
                            }
                        }
                    }
                }
            });
            cardView.updateHeaderStyle();
            cardView.updateBottomStyle();
            cardView.setFollowClickCallback(this);
        }
    }

    /**
     * Prefixes the page name with Android_; the float view, the card and the presenter's requests
     * use this value.
     */
    @Override
    public String getRequestPage() {
        return "Android_" + getPageName();
    }

    /**
     * withFollow marks a change that came from a follow click, and only then are follow events
     * posted through the presenter; other changes just sync the card button, shown while
     * unfollowed and hidden once followed. A visible float view then hides after 1500 ms, unless
     * the fragment is no longer added.
     */
    @Override
    public void onFollowResult(boolean followed, boolean withFollow) {
        setCardFollowed(followed);
        if (withFollow) {
            getDetailPresenter().postFollowEvent(followed);
        } else if (!followed) {
            setFollowButtonVisible(true);
        } else {
            setFollowButtonVisible(false);
        }
        if (!isAdded()) {
            return;
        }
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.hideDelayed(1500);
        }
    }

    private void setCardFollowed(boolean followed) {
        cardView.userInfoView.followButton.setFollowed(followed);
    }

    private void setFollowButtonVisible(boolean visible) {
        if (visible) {
            cardView.userInfoView.followButton.setVisibility(View.VISIBLE);
        } else {
            cardView.userInfoView.followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each resume logs a feed_detail_load event with the presenter's parent id and type, then
     * resumes the screenshot listening that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("dynamic", String.valueOf(getDetailPresenter().getParentId()));
        map.put("biz_type", String.valueOf(getDetailPresenter().getParentType()));
        AnalyticsManager.getInstance().builder("consume",
                "feed_detail_load")
                .setNowPageName(getCurrentPageId())
                .setEventLabel("7")
                .setSourcePageName(getSourcePageId())
                .setRelationMap(map)
                .send();
        if (isShotEnabled() && shotObserver != null) {
            startShotListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShotEnabled() && shotObserver != null) {
            stopShotListening();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    /**
     * Clearing the listener means no shot reaches this fragment until startShotListening sets it
     * again; requires shotObserver to exist.
     */
    public void stopShotListening() {
        shotObserver.stopListening();
        shotObserver.setListener((CountDownHelper.ScreenShotListener) null);
    }

    /**
     * Callers only invoke this after the observer is created.
     */
    public void startShotListening() {
        shotObserver.startListening();
        shotObserver.setListener(this);
    }

    /**
     * Screenshots go to the presenter, which hands its loaded item back through onDynamicUpdated.
     */
    @Override
    public void onShot(String imagePath) {
        getDetailPresenter().onShot(imagePath);
    }

    /**
     * Does nothing here; subclasses can override it to react to a screenshot.
     */
    @Override
    public void onDynamicUpdated(TimelineItemResp data) {

    }

    @Override
    public String getCurrentPageId() {
        return "feed_detail";
    }

    /**
     * Full width, with height wrapping the type view; subclasses can override it.
     */
    protected FrameLayout.LayoutParams createCardLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the attached presenter when it implements the contract; otherwise a new
     * DynamicDetailPresenter with funType 1 is built on each call, so state set through one call
     * is not seen by the next.
     */
    protected DynamicDetailContract.DetailPresenter getDetailPresenter() {
        if (mPresenter != null && mPresenter instanceof DynamicDetailContract.DetailPresenter) {
            return (DynamicDetailContract.DetailPresenter) mPresenter;
        } else {
            return new DynamicDetailPresenter(1);
        }
    }

    /**
     * Uses the first entry of the model's tag list as the group; null when there is no model or
     * the list is null or empty. Expects a non-null item.
     */
    @Override
    public DataGroup getTagGroup(TimelineItemResp timelineItemResp) {
        DynamicModel dynamicModel = timelineItemResp.getDynamicModel();
        if (dynamicModel != null && dynamicModel.getTagList() != null && dynamicModel.getTagList().size() > 0) {
            return dynamicModel.getTagList().get(0);
        }
        return null;
    }

    @Override
    public DynamicModel getDynamicModel() {
        return dynamicModel;
    }

    /**
     * Button follow changes take the same path as card changes, with byClick as the withFollow
     * flag.
     */
    @Override
    public void onFollowChanged(boolean followed, boolean byClick) {
        onFollowResult(followed, byClick);
    }

    /**
     * followed is the state before the click, so a click while followed is logged as an unfollow.
     * Clicks on the float view's button get the _foot event names, and every other button uses the
     * plain names.
     */
    @Override
    public void onFollowButtonClick(AttentionButton v, boolean followed) {
        if (v == floatView.followButton) {
            trackRelationEvent(followed ? "unfollow_click_foot" :
                    "follow_click_foot", timelineItem);
        } else {
            trackRelationEvent(
                    followed ? "unfollow_click" : "follow_click",
                    timelineItem);
        }
    }

    /**
     * Sends a relation event about the launch item; the user, dynamic and biz_type map is attached
     * only when the item and its model exist, otherwise the event goes without it.
     */
    private void trackRelationEvent(String eventName, TimelineItemResp desc) {
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder("relation", eventName);
        if (desc != null && desc.getDynamicModel() != null) {
            DynamicModel model = desc.getDynamicModel();
            HashMap<String, String> map = new HashMap<>();
            map.put("user", String.valueOf(model.getUserResp().getUid()));
            map.put("dynamic", String.valueOf(model.getId()));
            map.put("biz_type", String.valueOf(desc.getBizType()));
            builder.setRelationMap(map);
        }
        builder.setEventLabel("1").setNowPageName(getCurrentPageId()).setSourcePageName(getSourcePageId()).send();
    }
}
