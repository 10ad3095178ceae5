/*
 * Hosts the detail screen of one radio drama: cover, tags, counters, set list, CV and live lists,
 * role cards, price button and a paged comment list. A RadioDramaDetailPresenter, built in
 * createPresenter and cast wherever it is used, loads the data from the launch intent and pushes
 * it back through the RadioDramaDetailView methods, above all showDramaInfo, which fills the
 * header and then hides the loading skeleton. One debounced click listener routes every header and
 * bottom-bar tap to the presenter, the player launcher or a URL. Bus events for follow, progress,
 * price and share results, plus activity results, patch the shown state or reload the drama. The
 * presenter must implement each listener interface it is cast to.
 */
package com.solrino.radio.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDefaultRoleSupportInfo;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.bean.data.DataRoleHallInfo;
import com.solrino.base.bean.data.DramaDefaultRoleInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.PriceUpdateEvent;
import com.solrino.base.event.SetProgressEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadHelper;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.TextAggregationView;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.FolderTextView;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.adapter.RadioDramaDetailCommentAdapter;
import com.solrino.radio.down.layer.AudioQualityFragment;
import com.solrino.radio.down.layer.DownLayerPageFragment;
import com.solrino.radio.down.listener.SoundQualityListener;
import com.solrino.radio.listener.EmptyRadioPlayListener;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.launch.RadioLauncher;
import com.solrino.radio.rank2.HonorRankAdapter;
import com.solrino.radio.view.RadioDramaCVListView;
import com.solrino.radio.view.RadioDramaLivingListView;
import com.solrino.radio.view.RadioDramaRoleListView;
import com.solrino.radio.view.RadioDramaSetListView;
import com.solrino.radio.view.RadioFavoriteButton;
import com.solrino.radio.view.RadioSetAdapter;
import com.solrino.radio.view.RadioShowListLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import xrecyclerview.XRecyclerView;

public class RadioDramaDetailActivity extends BaseMVPActivity implements OnItemEventListener,
        UxinSimpleCoordinatorLayout.ScrollChangeListener, RadioDramaDetailView, XRecyclerView.LoadingListener {

    /**
     * Intent extra keys written by the static starters below; the activity reads the intent only
     * through the presenter's loadFromIntent.
     */
    public static final String EXTRA_SHOW_PAY_DIALOG = "show_pay_dialog";
    public static final String EXTRA_RADIO_DRAMA_ID = "radio_drama_id";
    public static final String EXTRA_FROM_PAGE = "from_page";
    public static final String EXTRA_ANCHOR_TO_COMMENT = "anchor_to_comment";

    /**
     * Log tag used by the share result handler.
     */
    public static final String TAG = "RadioDramaDetailActivity";
    /**
     * Request code that onActivityResult matches to read the last watched set, its bought flag and
     * its progress.
     */
    public static final int REQUEST_CODE_LAST_WATCH = 101;
    /**
     * Values stored under EXTRA_FROM_PAGE; start() always passes FROM_PAGE_DEFAULT.
     */
    public static final int FROM_PAGE_LIST = 1;
    public static final int FROM_PAGE_DEFAULT = 0;
    private XRecyclerView commentListView;
    private RadioDramaDetailCommentAdapter commentAdapter;
    private RadioDramaSetListView setListView;
    private RelativeLayout rootLayout;
    private TitleBar titleBar;
    private UxinSimpleCoordinatorLayout coordinatorLayout;
    private ImageView coverBgView;
    private ImageView coverView;
    private ImageView symbolView;
    private NovelTagAdapter tagAdapter;
    private TextView downloadButton;
    private TextView feedButton;
    private RadioFavoriteButton favoriteButton;
    private UserInfoCombineLayout userInfoLayout;
    private TextAggregationView aggregationView;
    private View introduceView;
    private FolderTextView introduceTextView;
    private TextView copyrightTextView;

    /**
     * Text comes from updatePrice, and the button only becomes clickable once updatePrice has run,
     * so a tap before the drama loads does nothing.
     */
    private TextView playOrPayButton;
    // 试听按钮
    private TextView freeListenButton;
    // 礼物模块
    private LinearLayout giftContainer;

    private RadioDramaCVListView cvListView;

    private CommentInputDialog commentDialog;

    /**
     * Despite its name, this one listener serves every tap routed through initClickListener:
     * share, download, feed, play or pay, cover, free listen and the role card intro link.
     */
    private DebouncedClickListener shareClickListener;

    private TextView titleTextView;

    private TextView categoryView;

    private RadioShowListLayout rankTagsLayout;
    /**
     * Set once the honor rank list has been bound, so a later showDramaInfo call does not bind the
     * rank list a second time.
     */
    private boolean honorShown = false;

    // 直播间列表
    private RadioDramaLivingListView livingListView;
    // 角色卡列表或者应援
    private RadioDramaRoleListView roleListView;
    /**
     * Container of the three top role cards and the help unlock button, shown by showRoleHelpCard.
     */
    private View helpUnlockCardView;
    /**
     * Looked up inside showRoleHelpCard, so this field and helpUnlockButton stay null until a help
     * card has been shown; setPageIndex checks for that.
     */
    private TextView helpUnlockPeopleView;
    private TextView helpUnlockButton;
    /**
     * The latest download layer, kept so showSoundQuality can forward a quality choice to it; it
     * is replaced each time the layer opens.
     */
    private DownLayerPageFragment downLayerFragment;
    /**
     * The latest quality picker, kept so hideEmptyView can dismiss it.
     */
    private AudioQualityFragment audioQualityFragment;
    /**
     * Placeholder overlay shown from onCreateExecute until refreshDetail hides it.
     */
    private com.ethanhua.skeleton.SkeletonScreen skeletonScreen;

    /**
     * Delegates to createDetailPresenter, so a subclass can supply its own presenter while the
     * casts to RadioDramaDetailPresenter keep working.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Delegates to getDetailView, which returns this activity unless a subclass overrides it.
     */
    @Override
    protected BaseView getUI() {
        return getDetailView();
    }

    /**
     * Opens the screen for dramaId and stores showPayDialog under EXTRA_SHOW_PAY_DIALOG.
     */
    public static void startWithPayDialog(Context context, long dramaId,
            boolean showPayDialog) {
        Intent intent = buildIntent(context, dramaId);
        intent.putExtra(EXTRA_SHOW_PAY_DIALOG, showPayDialog);
        context.startActivity(intent);
    }

    /**
     * Builds the shared launch intent: the drama id, plus the caller's page id under
     * key_source_page when the context implements PageIdProvider, so analytics can see where the
     * user came from.
     */
    private static Intent buildIntent(Context context, long dramaId) {
        Intent intent = new Intent(context, RadioDramaDetailActivity.class);
        intent.putExtra(EXTRA_RADIO_DRAMA_ID, dramaId);
        if (context instanceof PageIdProvider) {
            String uxaPageId = ((PageIdProvider) context).getUxaPageId();
            intent.putExtra("key_source_page", uxaPageId);
        }
        return intent;
    }

    /**
     * Like start, but records which page opened the screen through EXTRA_FROM_PAGE.
     */
    public static void startFromPage(Context context, long dramaId, int fromPage) {
        Intent intent = buildIntent(context, dramaId);
        intent.putExtra(EXTRA_FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    /**
     * Plain entry point; it marks the origin as FROM_PAGE_DEFAULT.
     */
    public static void start(Context context, long dramaId) {
        startFromPage(context, dramaId, FROM_PAGE_DEFAULT);
    }

    /**
     * Opens the screen with a flag under EXTRA_ANCHOR_TO_COMMENT.
     */
    public static void startAnchorToComment(Context context, long dramaId, boolean anchorToComment) {
        Intent intent = buildIntent(context, dramaId);
        intent.putExtra(EXTRA_ANCHOR_TO_COMMENT, anchorToComment);
        context.startActivity(intent);
    }

    /**
     * Order matters: the click listener must exist before initViews hands it to the title bar, and
     * views must be found before bindListeners and the skeleton use them. The intent is read only
     * after all listeners are attached, so presenter callbacks find a wired screen.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.radio_activity_drama_detail);
        initClickListener();
        initViews();
        initSkeleton();
        bindListeners();
        loadIntentData();
        // Registered here and unregistered in onDestroy, so onShareEvent only fires while the
        // activity lives.
        BusProvider.getInstance().register(this);
    }

    /**
     * Covers the root view with a shimmer copy of radio_skeleton_layout, animated over 1000 ms,
     * until the first showDramaInfo calls refreshDetail.
     */
    private void initSkeleton() {
        skeletonScreen = Skeleton.bind((View) findViewById(R.id.root))
                .load(R.layout.radio_skeleton_layout)
                .duration(1000)
                .color(R.color.color_0FFFFFFF)
                .angle(0)
                .show();
    }

    /**
     * Hook for subclasses; the default builds a fresh RadioDramaDetailPresenter.
     */
    protected RadioDramaDetailPresenter createDetailPresenter() {
        return new RadioDramaDetailPresenter();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Finds and configures every view once. The title text is a single line that scrolls as a
        // marquee: a repeat limit of -1 repeats it forever, and the marquee only runs while the
        // view is selected and focusable.
        titleBar = findViewById(R.id.detail_titleBar);
        titleTextView = titleBar.getCenterTextView();
        titleTextView.setMarqueeRepeatLimit(-1);
        titleTextView.setFocusable(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSingleLine();
        titleTextView.setFocusableInTouchMode(true);
        titleTextView.setHorizontallyScrolling(true);
        titleTextView.setSelected(true);

        // The right title bar button is the share action; its id is tv_title_bar_right in the
        // click dispatch.
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.radio_icon_share_hollow_black, 0);
        titleBar.setRightOnClickListener(shareClickListener);
        coordinatorLayout = findViewById(R.id.detail_content_layout);
        coverBgView = findViewById(R.id.iv_header_cover_bg);
        coverView = findViewById(R.id.iv_cover);
        symbolView = findViewById(R.id.iv_symbol);
        FlowTagLayout tagLayout = findViewById(R.id.fl_group);
        // Tag chips in the header; their labels come from the drama's category labels in
        // showDramaInfo.
        tagAdapter = new NovelTagAdapter(getPackageName());
        tagAdapter.setTextSize(10.0F);
        tagAdapter.setTextColor(R.color.black_27292B);
        tagLayout.setTagAdapter(tagAdapter);
        downloadButton = findViewById(R.id.tv_download);
        feedButton = findViewById(R.id.tv_feed);
        favoriteButton = findViewById(R.id.view_collect);
        userInfoLayout = findViewById(R.id.userInfoCombineLayout);
        aggregationView = findViewById(R.id.tx_aggregation_view);
        introduceView = findViewById(R.id.view_introduce);
        introduceTextView = findViewById(R.id.tv_introduce_detail);
        copyrightTextView = findViewById(R.id.tv_copyright_info);
        copyrightTextView.setVisibility(View.VISIBLE);
        cvListView = findViewById(R.id.view_cv_list);
        livingListView = findViewById(R.id.view_living_list);
        setListView = findViewById(R.id.view_set_list);
        commentListView = findViewById(R.id.rv_comment_list);
        // The presenter is passed as the CommentActionListener, so it must implement that
        // interface or this cast fails while the screen is built.
        commentAdapter = new RadioDramaDetailCommentAdapter(this,
                (CommentActionListener) getPresenter(), 0, true);
        // When there are no comments, the adapter shows an empty view 480 dp tall.
        commentAdapter.setEmptyViewConfig(true, DensityUtils.dip2px(this, 480.0F));
        commentListView.setLayoutManager(new LinearLayoutManager(this));
        commentListView.setAdapter(commentAdapter);
        // Pull to refresh stays off, which is why onRefresh is empty; only load more is used,
        // through onLoadMore.
        commentListView.setPullRefreshEnabled(false);
        playOrPayButton = findViewById(R.id.tv_detail_play_or_pay);
        // Both bottom buttons start unclickable; updatePrice enables the play button, and the free
        // listen button only when its rules hold.
        playOrPayButton.setClickable(false);
        freeListenButton = findViewById(R.id.tv_free_listener);
        freeListenButton.setClickable(false);
        rootLayout = findViewById(R.id.root);
        giftContainer = findViewById(R.id.ll_gift_container);
        roleListView = findViewById(R.id.view_role_list);
        helpUnlockCardView = findViewById(R.id.view_help_unlock_card);
        categoryView = findViewById(R.id.tv_radio_category);
        rankTagsLayout = findViewById(R.id.rv_rank_tags);
    }

    private void initClickListener() {
        // Dispatches by view id. Several ids share this handler, so a new clickable view needs its
        // own branch here plus a setOnClickListener call in bindListeners or wherever it is
        // created.
        shareClickListener = new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                if (v.getId() == R.id.tv_title_bar_right) {
                    ((RadioDramaDetailPresenter) getPresenter()).requestShare();
                } else if (v.getId() == R.id.tv_download) {
                    // The layer opens only when the presenter's isDownloaded allows it; otherwise
                    // a toast explains that the drama cannot be downloaded.
                    if (((RadioDramaDetailPresenter) getPresenter()).isDownloaded()) {
                        showDownloadLayer();
                    } else {
                        ToastUtils.showText(getString(R.string.radio_drama_can_not_download));
                    }

                    // The download click is reported with the biz type and drama id whether or not
                    // the layer opened.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("biz_type", String.valueOf(((RadioDramaDetailPresenter) getPresenter()).getBizType()));
                    map.put("workId", String.valueOf(((RadioDramaDetailPresenter) getPresenter()).getDramaId()));
                    AnalyticsHelper.trackEvent("default",
                            "download_click",
                            "1",
                            map,
                            getDetailView().getCurrentPageId(),
                            "");
                } else if (v.getId() == R.id.tv_feed) {
                    // Without a network the tap is ignored; checkNetwork presumably informs the
                    // user itself.
                    if (!NetworkUtils2.checkNetwork(RadioDramaDetailActivity.this)) {
                        return;
                    }
                    if (!((RadioDramaDetailPresenter) getPresenter()).canFeed()) {
                        ToastUtils.showText(getString(R.string.radio_can_not_feed_hint));
                        return;
                    }
                    ((RadioDramaDetailPresenter) getPresenter()).openGiftPanel(getSupportFragmentManager());
                } else if (v.getId() == R.id.tv_detail_play_or_pay || v.getId() == R.id.iv_cover) {
                    // Three outcomes: an unbought paid drama calls the presenter's
                    // setVisible(false); a VIP free drama for a non VIP opens the VIP page;
                    // otherwise the playing set is played and reported with click source 2.
                    if (((RadioDramaDetailPresenter) getPresenter()).isPayDrama()
                            && !((RadioDramaDetailPresenter) getPresenter()).isBought()) {
                        ((RadioDramaDetailPresenter) getPresenter()).setVisible(false);
                    } else if (((RadioDramaDetailPresenter) getPresenter()).isVipFree()
                            && !ServiceHub.getInstance().getAccountService().isVip()) {
                        SchemeJumpUtil.openUrl(RadioDramaDetailActivity.this, DeepLinkBuilder.buildVipUrl());
                    } else {
                        // Can be null, in which case the click is still tracked with set id 0 but
                        // onSetClick returns without playing.
                        DataRadioDramaSet setInfo = ((RadioDramaDetailPresenter) getPresenter()).getPlayingSet();
                        ((RadioDramaDetailPresenter) getPresenter()).trackSetClick(2,
                                setInfo == null ? 0L : setInfo.getSetId());
                        onSetClick(setInfo);
                    }
                } else if (v.getId() == R.id.tv_free_listener) {
                    // 免费试听
                    onFreeListenClick();
                } else if (v.getId() == R.id.tv_role_card_introduce) {
                    SchemeJumpUtil.openUrl(RadioDramaDetailActivity.this, "https://novel.app.example/RoleCard/info");
                }
            }
        };
    }

    /**
     * 播放指定的集，非广播剧类型则打开其链接
     */
    private void onSetClick(DataRadioDramaSet setInfo) {
        // Null means nothing to play, for example when the presenter has no playing or first
        // playable set.
        if (setInfo == null) {
            return;
        }

        // Radio sets play in the in-app player. When playback pauses, the set list is refreshed
        // with this set's id, bought flag and progress, so the list reflects where the user
        // stopped.
        if (setInfo.isRadioType()) {
            RadioLauncher.startRadio(this, getPageName(), setInfo.getSetId(),
                    ((RadioDramaDetailPresenter) getPresenter()).getDramaId(), new EmptyRadioPlayListener() {
                        @Override
                        public void onPause() {
                            setFollowStateWithId(setInfo.getSetId(),
                                    ((RadioDramaDetailPresenter) getPresenter()).isBought(),
                                    setInfo.getProgress());
                        }
                    });
        } else if (!TextUtils.isEmpty(setInfo.getLinkurl())) {
            // Non radio sets open their link instead. Play is reported and the set list refreshed
            // at once, since no player callback will follow. A set that is neither radio type nor
            // linked does nothing.
            SchemeJumpUtil.openUrl(RadioDramaDetailActivity.this, setInfo.getLinkurl());
            ((RadioDramaDetailPresenter) getPresenter()).reportPlay();
            setFollowStateWithId(setInfo.getSetId(), ((RadioDramaDetailPresenter) getPresenter()).isBought(),
                    setInfo.getProgress());
        }
    }

    /**
     * 点击免费试听
     */
    private void onFreeListenClick() {
        // A playable set id of 0 or below means there is no play record. Every path reports click
        // source 3, which keeps free listen taps apart from the main button's source 2.
        long radioId = ((RadioDramaDetailPresenter) getPresenter()).getPlayableSetId();
        // Example: a first visit with no history has id 0, so the first playable set is used, or
        // set id 0 is tracked if there is none.
        if (radioId <= 0) {
            // 没有播放记录时从第一集开始
            DataRadioDramaSet firstSet = ((RadioDramaDetailPresenter) getPresenter()).getFirstPlayableSet();
            ((RadioDramaDetailPresenter) getPresenter()).trackSetClick(3,
                    firstSet == null ? 0L : firstSet.getSetId());
            onSetClick(firstSet);
        } else {
            // 已有播放记录，找到当前播放的集
            final DataRadioDramaSet setInfo = ((RadioDramaDetailPresenter) getPresenter()).getPlayingSet();
            // With a record but no matching set nothing happens, not even tracking.
            if (setInfo == null) {
                return;
            }
            ((RadioDramaDetailPresenter) getPresenter()).trackSetClick(3, setInfo.getSetId());
            if (setInfo.isRadioType()) {
                // 需付费或会员免费的集从第一集试听，否则播放当前集
                if (setInfo.isSetNeedBuy() || setInfo.isVipFree()) {
                    // A set that needs buying or is VIP free can't serve as a free sample, so the
                    // preview falls back to the first playable set.
                    DataRadioDramaSet dataRadioDramaSet = ((RadioDramaDetailPresenter) getPresenter()).getFirstPlayableSet();
                    onSetClick(dataRadioDramaSet);
                } else {
                    RadioLauncher.startRadio(this, getPageName(), setInfo.getSetId(),
                            ((RadioDramaDetailPresenter) getPresenter()).getDramaId(), new EmptyRadioPlayListener() {
                                @Override
                                public void onPause() {
                                    setFollowStateWithId(setInfo.getSetId(),
                                            ((RadioDramaDetailPresenter) getPresenter()).isBought(),
                                            setInfo.getProgress());
                                }
                            });
                }
            } else if (!TextUtils.isEmpty(setInfo.getLinkurl())) {
                SchemeJumpUtil.openUrl(RadioDramaDetailActivity.this, setInfo.getLinkurl());
                ((RadioDramaDetailPresenter) getPresenter()).reportPlay();
                setFollowStateWithId(setInfo.getSetId(),
                        ((RadioDramaDetailPresenter) getPresenter()).isBought(),
                        setInfo.getProgress());
            }
        }
    }

    /**
     * Every cast below assumes the presenter implements that view's listener interface; a
     * presenter lacking one fails here at startup.
     */
    private void bindListeners() {
        coverView.setOnClickListener(shareClickListener);
        downloadButton.setOnClickListener(shareClickListener);
        feedButton.setOnClickListener(shareClickListener);
        playOrPayButton.setOnClickListener(shareClickListener);
        freeListenButton.setOnClickListener(shareClickListener);
        commentListView.setLoadingListener(this);
        commentAdapter.setOnItemEventListener(this);
        coordinatorLayout.setScrollChangeListen(this);
        cvListView.setItemClickListener((RadioDramaCVListView.CVListListener) getPresenter());
        livingListView.setOnLivingListViewClickListener((RadioDramaLivingListView.LivingRoomClickListener) getPresenter());
        setListView.setOnItemClickListener((RadioDramaSetListView.SetItemClickListener) getPresenter());
        commentAdapter.setHeaderClickListener((CommentAdapter.OnHeaderClickListener) getPresenter());
        userInfoLayout.setCombineLayoutCallBack((UserInfoCombineLayout.OnUserInfoClickListener) getPresenter());
        introduceTextView.setOnFolderClickListener((FolderTextView.OnFolderClickListener) getPresenter());
        roleListView.setRoleListEventListener((RadioDramaRoleListView.RoleListEventListener) getPresenter());
    }

    /**
     * The presenter reads the drama id and the other extras and starts loading; results come back
     * through showDramaInfo and the other view callbacks.
     */
    private void loadIntentData() {
        ((RadioDramaDetailPresenter) getPresenter()).loadFromIntent(getIntent());
    }

    /**
     * 填充页面数据
     *
     * @param radioDrama 广播剧信息
     */
    @Override
    public void showDramaInfo(final DataRadioDrama radioDrama) {
        // Called by the presenter after each load or reload, so every step must tolerate repeats:
        // the counters are rebuilt from scratch, and the cover and honor list skip work already
        // done. It ends by hiding the skeleton.
        if (radioDrama == null) {
            return;
        }
        titleTextView.setText(radioDrama.getTitle());
        // Feeding is shown dimmed to 40% opacity when not allowed, but it stays tappable; the
        // click handler checks canFeed and shows a hint.
        feedButton.setAlpha(radioDrama.isCanFeed() ? 1 : 0.4f);
        loadCover(radioDrama);
        if (!TextUtils.isEmpty(radioDrama.getMarkUrl())) {
            symbolView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(symbolView, radioDrama.getMarkUrl());
        } else {
            symbolView.setVisibility(View.GONE);
        }
        if (radioDrama.getRadioDramaCategoryResp() != null) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(radioDrama.getRadioDramaCategoryResp().getName());
            // The category is rechecked at click time because the listener outlives this call; the
            // scheme URL is opened as given.
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(radioDrama == null){
                        return;
                    }
                    if(radioDrama.getRadioDramaCategoryResp() == null){
                        return;
                    }
                    SchemeJumpUtil.openUrl(RadioDramaDetailActivity.this, radioDrama.getRadioDramaCategoryResp().getScheme());
                }
            });
        }
        // Bound only while honorShown is false. The flag is set only once the owner's honor list
        // was present and bound, so later reloads don't stack further decorations and adapters.
        if (radioDrama.getOwnerResp() != null && !honorShown) {
            rankTagsLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 5 px below each honor tag.
                    outRect.bottom = DECORATION_BOTTOM_SPACING;
                }
            });
            HonorRankAdapter honorRankAdapter = new HonorRankAdapter();
            if (radioDrama.getOwnerResp() != null && radioDrama.getOwnerResp().getUserHonorRespList() != null) {
                honorRankAdapter.bindData(radioDrama.getOwnerResp().getUserHonorRespList(),
                        RadioDramaDetailActivity.this);
                rankTagsLayout.bindLayoutManager(new LinearLayoutManager(this),
                        honorRankAdapter);
                rankTagsLayout.setInflatFromEnd();
                honorShown = true;
            }
        }
        tagAdapter.setData(radioDrama.getCategoryLabels());
        // The favorite button owns the network toggle; this callback only mirrors the result into
        // the counter, shows a toast and records analytics.
        favoriteButton.setFavoriteState(((RadioDramaDetailPresenter) getPresenter()).getDramaId(), radioDrama.getBizType(),
                radioDrama.isFavorite(), new RadioFavoriteButton.FavoriteCallback() {

            @Override
            public void onError(boolean isCancel) {

            }

            @Override
            public void onFavoriteChanged(boolean favorited, boolean isUserAction) {
                // The callback can arrive after the screen is gone, so it stops before touching
                // views.
                if (isActivityDestoryed()) {
                    return;
                }
                // Index 1 is the favorite item because updateAggregation adds play, favorite,
                // comment and like in that order; reordering those calls breaks this lookup and
                // the ones in updateCommentCount and setFollowState.
                TextAggregationView.ItemHolder favoriteItem = aggregationView.getItem(1);
                long count = ((RadioDramaDetailPresenter) getPresenter()).getFavoriteCount();

                // The presenter's count is the base, so repeated toggles stay consistent. Example:
                // a count of 99 becomes 100 on favorite, is stored back, and an unfavorite then
                // takes it to 99 again.
                long newCount;
                if (favorited) {
                    newCount = ++count;
                    ToastUtils.showTextRes(R.string.radio_drama_favorite_success);
                } else {
                    newCount = --count;
                    ToastUtils.showTextRes(R.string.radio_drama_favorite_cancel);
                }
                ((RadioDramaDetailPresenter) getPresenter()).setFavoriteCount(newCount);
                favoriteItem.countView.setText(NumberFormatUtils.formatCount(newCount));
                aggregationView.invalidate();

                HashMap<String, String> map = new HashMap<>();
                map.put("biz_type", String.valueOf(((RadioDramaDetailPresenter) getPresenter()).getBizType()));
                map.put("workId", String.valueOf(((RadioDramaDetailPresenter) getPresenter()).getDramaId()));
                AnalyticsHelper.trackEvent("default",
                        favorited ? "collect_click" : "uncollect_click",
                        "1",
                        map,
                        getDetailView().getCurrentPageId(),
                        "");
            }

            @Override
            public String getPageId() {
                return getDetailView().getPageName();
            }
        });

        userInfoLayout.bindUser(radioDrama.getOwnerResp(), new AttentionButton.AttentionCallback() {

            @Override
            public void onFollowError(boolean success) {

            }

            @Override
            public void onFollowChanged(boolean isFollow, boolean success) {

            }

            @Override
            public String getRequestPage() {
                return getDetailView().getPageName();
            }
        });
        updateAggregation(radioDrama);

        // The set list gets the sets, the presenter's playable set id, the bought flag, the end
        // status and text, the presenter as set click listener, and the current set id, so it can
        // mark the set being played.
        setListView.setData(radioDrama.getSetRespList(), ((RadioDramaDetailPresenter) getPresenter()).getPlayableSetId(),
                radioDrama.isBuy(), radioDrama.getEndStatus(),
                radioDrama.getLastSetTitle(), radioDrama.getEndDesc(),
                (RadioSetAdapter.OnSetClickListener) getPresenter(),
                ((RadioDramaDetailPresenter) getPresenter()).getCurrentSetId());

        if (!TextUtils.isEmpty(radioDrama.getDesc())) {
            introduceView.setVisibility(View.VISIBLE);
            introduceTextView.setText(radioDrama.getDesc());
        } else {
            introduceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(radioDrama.getCopyrightInfo())) {
            copyrightTextView.setVisibility(View.VISIBLE);
            copyrightTextView.setText(radioDrama.getCopyrightInfo());
        } else {
            copyrightTextView.setVisibility(View.GONE);
        }

        // The CV list and the live room list below both draw from the drama's CV list; the live
        // list also needs the drama id.
        cvListView.setData(radioDrama.getCvRespList(), getPageName());

        livingListView.setData(radioDrama.getCvRespList(), ((RadioDramaDetailPresenter) getPresenter()).getDramaId());

        // Price and role sections come last because they depend on the account's VIP state and on
        // flags set above.
        updatePrice(radioDrama);

        updateRoleInfo(radioDrama);

        // Hides the skeleton; later calls do the same harmlessly.
        refreshDetail();
    }

    /**
     * The presenter's extra tag holds the last cover URL loaded. When the new cover matches it,
     * the reload is skipped, so refreshes don't restart the fade or flicker the header.
     */
    private void loadCover(DataRadioDrama radioDrama) {
        if (!TextUtils.isEmpty(((RadioDramaDetailPresenter) getPresenter()).getExtraTag())
                && ((RadioDramaDetailPresenter) getPresenter()).getExtraTag().equals(radioDrama.getCoverPic())) {
            return;
        }
        // The background is the same cover, blurred and scaled to the screen size; the colour
        // resource is the placeholder while it loads.
        ImageLoadHelper.loadBlurImage(radioDrama.getCoverPic(), coverBgView,
                R.color.color_white, DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this),
                10, 10);
        ImageLoadHelper.loadImage((Context) this, radioDrama.getCoverPic(), coverView,
                R.drawable.bg_default_manbo_homecover);

        ((RadioDramaDetailPresenter) getPresenter()).setExtraTag(radioDrama.getCoverPic());

        // Fades the blurred background in over 300 ms each time a new cover is loaded.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(coverBgView, "alpha", 0.0f, 1.0f);
        alpha.setDuration(300);
        alpha.start();

    }

    /**
     * 更新播放按钮文案
     *
     * @param radioDrama 广播剧信息
     */
    private void updatePrice(DataRadioDrama radioDrama) {
        // Picks the play button label and shows or hides free listen. A paid price text wins over
        // the VIP text, and the default is play now.
        if (radioDrama == null) {
            return;
        }
        String playText = getString(R.string.radio_play_now);
        long price = radioDrama.getPrice();
        long priceMember = radioDrama.getMemberPrice();
        boolean isMember = ServiceHub.getInstance().getAccountService().isVip();
        // Paid text applies only when the price is positive, the drama is paid and not bought; a
        // member price is shown only when it is positive and below the full price.
        if (price > 0 && radioDrama.isPayRadioDrama() && !radioDrama.isBuy()) {
            if (priceMember > 0 && priceMember < price) {
                BigDecimal b1 = new BigDecimal(price);
                BigDecimal b2 = new BigDecimal(priceMember);
                // The discount is shown in tenths. Example: price 300, member price 250: 250/300 =
                // 0.833, rounded up at two places to 0.84, times 10 gives 8.4. Price 100 with
                // member 80 gives 0.80, so 8.
                double result = b2.divide(b1, 2, BigDecimal.ROUND_UP).doubleValue() * 10;

                String text;
                // Whole results print without a decimal, such as 8, and others with one, such as
                // 8.4.
                if (Math.round(result) - result == 0) {
                    text = String.format("%.0f", result);
                } else {
                    text = String.format("%.1f", result);
                }

                playText = String.format(
                        getString(R.string.radio_drama_pay_text_member),
                        price, text);
            } else {
                playText = String.format(getString(R.string.radio_drama_pay_text),
                        price);
            }
        } else if (radioDrama.isVipFree() && !isMember) {
            // A VIP free drama tells a non member to become a member instead of offering play.
            playText = getString(R.string.radio_open_vip_member);
        }
        playOrPayButton.setText(playText);
        // From the first price update on, the button can be tapped; the click handler decides
        // between pay, VIP page and play.
        playOrPayButton.setClickable(true);
        // Free listen appears only when the user can't simply play, meaning a paid drama not
        // bought or VIP free without membership, and the drama also allows free listening.
        if (((radioDrama.isPayRadioDrama() && !radioDrama.isBuy()) || (radioDrama.isVipFree() && !isMember)) && radioDrama.isShowFreeListen()) {
            freeListenButton.setVisibility(View.VISIBLE);
            freeListenButton.setClickable(true);
        } else {
            freeListenButton.setVisibility(View.GONE);
            freeListenButton.setClickable(false);
        }
    }

    /**
     * Chooses one of three outcomes: nothing, the help unlock card, or the role list loaded
     * through the presenter. Checks run in this order, so the help card flag overrides the role
     * lane flag.
     */
    private void updateRoleInfo(DataRadioDrama radioDrama) {
        if (radioDrama == null || radioDrama.hideRoleInfo()) {
            helpUnlockCardView.setVisibility(View.GONE);
            roleListView.setVisibility(View.GONE);
            return;
        }
        // The help card comes from the default role support info; showRoleHelpCard also hides the
        // role list.
        if (radioDrama.isShowRoleHelpCardInfo()) {
            //显示应援
            showRoleHelpCard(radioDrama.getDefaultRoleSupportInfo());
            return;
        }

        DataRoleHallInfo dataRoleHallInfo = radioDrama.getRoleHallInfo();
        DataDefaultRoleSupportInfo dataDefaultRoleSupportInfo = radioDrama.getDefaultRoleSupportInfo();

        // Without the role lane flag, both role areas stay hidden even if role data is present.
        if (!radioDrama.isShowRoleLaneInfo()){
            helpUnlockCardView.setVisibility(View.GONE);
            roleListView.setVisibility(View.GONE);
            return;
        }

        // Hall info only triggers a request; the list itself becomes visible in showRoles when the
        // presenter answers.
        if (dataRoleHallInfo != null) {
            helpUnlockCardView.setVisibility(View.GONE);
            //请求角色列表接口
            ((RadioDramaDetailPresenter) getPresenter()).loadRoles();
        }else if (dataDefaultRoleSupportInfo != null){
            //显示应援
            showRoleHelpCard(dataDefaultRoleSupportInfo);
        }else {
            helpUnlockCardView.setVisibility(View.GONE);
            roleListView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the help unlock card: up to three ranked role cards, a supporter count and a button
     * whose look depends on whether the user has already supported. Null info leaves the role list
     * hidden and the card unchanged.
     */
    private void showRoleHelpCard(DataDefaultRoleSupportInfo dataDefaultRoleSupportInfo){
        roleListView.setVisibility(View.GONE);
        if (dataDefaultRoleSupportInfo == null) {
            return;
        }

        helpUnlockCardView.setVisibility(View.VISIBLE);
        // Cached in fields so setPageIndex can later switch the card to its supported state.
        helpUnlockPeopleView = helpUnlockCardView.findViewById(R.id.tv_help_unlock_people);
        helpUnlockButton = helpUnlockCardView.findViewById(R.id.tv_help_unlock);
        LinearLayout roleCardOneLayout = helpUnlockCardView.findViewById(R.id.role_card_one);
        LinearLayout roleCardTwoLayout = helpUnlockCardView.findViewById(R.id.role_card_two);
        LinearLayout roleCardThreeLayout = helpUnlockCardView.findViewById(R.id.role_card_three);

        List<DramaDefaultRoleInfo> list = dataDefaultRoleSupportInfo.getDramaDefaultRoleInfoList();
        // Ranks 1, 2 and 3 are list indexes 0, 1 and 2, each with its own crown and border colour.
        // A null entry leaves that card as laid out.
        if (list != null && list.size() >= 3) {
            DramaDefaultRoleInfo dramaDefaultRoleOneInfo = list.get(0);
            DramaDefaultRoleInfo dramaDefaultRoleTwoInfo = list.get(1);
            DramaDefaultRoleInfo dramaDefaultRoleThreeInfo = list.get(2);
            if (dramaDefaultRoleOneInfo != null) {
                ImageLoader.getInstance().displayImageWithPlaceholder((ImageView) roleCardOneLayout.findViewById(R.id.iv_header),
                        dramaDefaultRoleOneInfo.getHeadUrl(), R.drawable.icon_default_header_square);
                ((TextView) roleCardOneLayout.findViewById(R.id.tv_nickname)).setText(dramaDefaultRoleOneInfo.getName());
                ((ImageView) roleCardOneLayout.findViewById(R.id.iv_ranking_crown)).setImageResource(R.drawable.icon_rank_top_one);
                roleCardOneLayout.findViewById(R.id.v_head_pic_border).setBackground(getResources().getDrawable(R.drawable.radio_rect_f1ce5f_line_2_corner_8));
            }

            if (dramaDefaultRoleTwoInfo != null) {
                ImageLoader.getInstance().displayImageWithPlaceholder((ImageView) roleCardTwoLayout.findViewById(R.id.iv_header),
                        dramaDefaultRoleTwoInfo.getHeadUrl(), R.drawable.icon_default_header_square);
                ((TextView) roleCardTwoLayout.findViewById(R.id.tv_nickname)).setText(dramaDefaultRoleTwoInfo.getName());
                ((ImageView) roleCardTwoLayout.findViewById(R.id.iv_ranking_crown)).setImageResource(R.drawable.icon_rank_top_two);
                roleCardTwoLayout.findViewById(R.id.v_head_pic_border).setBackground(getResources().getDrawable(R.drawable.radio_rect_bdbbbb_line_2_corner_8));
            }

            if (dramaDefaultRoleThreeInfo != null) {
                ImageLoader.getInstance().displayImageWithPlaceholder((ImageView) roleCardThreeLayout.findViewById(R.id.iv_header),
                        dramaDefaultRoleThreeInfo.getHeadUrl(), R.drawable.icon_default_header_square);
                ((TextView) roleCardThreeLayout.findViewById(R.id.tv_nickname)).setText(dramaDefaultRoleThreeInfo.getName());
                ((ImageView) roleCardThreeLayout.findViewById(R.id.iv_ranking_crown)).setImageResource(R.drawable.icon_rank_top_three);
                roleCardThreeLayout.findViewById(R.id.v_head_pic_border).setBackground(getResources().getDrawable(R.drawable.radio_rect_d4c2a1_line_2_corner_8));
            }
        } else {
            // With fewer than three entries, all three role cards are hidden rather than showing a
            // partial ranking.
            roleCardOneLayout.setVisibility(View.GONE);
            roleCardTwoLayout.setVisibility(View.GONE);
            roleCardThreeLayout.setVisibility(View.GONE);
        }

        // The count goes through formatNumber into the help unlock text.
        helpUnlockPeopleView.setText(String.format(getString(R.string.radio_help_unlock_count),
                NumberFormatUtils.formatNumber(dataDefaultRoleSupportInfo.getDefaultRoleSupportCount())));
        // Already supported: the button is greyed out, relabelled and disabled. Otherwise it is
        // red and enabled, and a tap asks the presenter to dispatch gifts for the current support
        // count and then reports the click.
        if (dataDefaultRoleSupportInfo.isSupport()){
            helpUnlockButton.setBackground(getResources().getDrawable(R.drawable.rect_e9e8e8_c100));
            helpUnlockButton.setText(getString(R.string.radio_already_unlock));
            helpUnlockButton.setTextColor(getResources().getColor(R.color.color_989A9B));
            helpUnlockButton.setEnabled(false);
        }else {
            helpUnlockButton.setBackground(getResources().getDrawable(R.drawable.rect_ff8383_c100));
            helpUnlockButton.setText(getString(R.string.radio_help_unlock_role_card));
            helpUnlockButton.setTextColor(getResources().getColor(R.color.white));
            helpUnlockButton.setEnabled(true);
            helpUnlockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((RadioDramaDetailPresenter) getPresenter())
                            .dispatchTimedGifts(dataDefaultRoleSupportInfo.getDefaultRoleSupportCount());
                    reportAssistanceClick();
                }
            });
        }
        // The intro link shares the main click listener, whose branch for tv_role_card_introduce
        // opens the role card info page.
        helpUnlockCardView.findViewById(R.id.tv_role_card_introduce).setOnClickListener(shareClickListener);
    }

    /**
     * 更新互动栏
     *
     * @param radioDrama 广播剧信息
     */
    private void updateAggregation(DataRadioDrama radioDrama) {
        // Rebuilds the counter bar from scratch on every call, so reloads don't duplicate items.
        // The add order fixes the indexes other methods use: 0 play, 1 favorite, 2 comment, 3
        // like.
        aggregationView.removeAllViews();
        aggregationView.setGroupText(new TextAggregationView.GroupItem(NumberFormatUtils.formatCount(radioDrama.getWatchCount()), getString(R.string.radio_play), R.drawable.radio_kl_icon_cover_top_read, R.drawable.bg_corner_20_color_33ccc), null);
        aggregationView.setGroupText(new TextAggregationView.GroupItem(NumberFormatUtils.formatCount(radioDrama.getFavoriteCount()), getString(R.string.radio_collection), R.drawable.radio_kl_icon_cover_top_comment_collection_n, R.drawable.bg_corner_20_color_33ccc), null);
        // The comment counter scrolls the page to the comment list; play and favorite items have
        // no click action.
        aggregationView.setGroupText(new TextAggregationView.GroupItem(NumberFormatUtils.formatCount(radioDrama.getCommentCount()), getString(R.string.radio_comment), R.drawable.radio_kl_icon_cover_top_comment, R.drawable.radio_bg_corner_20_color_33ff8383), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToComment();
            }
        });
        aggregationView.setGroupText(new TextAggregationView.GroupItem(NumberFormatUtils.formatCount(radioDrama.getLikeCount()),
                getString(radioDrama.isLike() ? R.string.radio_already_like : R.string.radio_like),
                radioDrama.isLike() ? R.drawable.radio_kl_icon_cover_top_comment_fabulous_s
                        : R.drawable.radio_kl_icon_cover_top_comment_fabulous_n, R.drawable.radio_bg_corner_20_color_33ff8383), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RadioDramaDetailPresenter) getPresenter()).toggleLike();
            }
        });
    }

    /**
     * Scrolls the coordinator so the comment list's top lands just below the title bar. It reads
     * window coordinates, so it must run after layout.
     */
    private void scrollToComment() {
        if (commentListView == null
                || coordinatorLayout == null
                || titleBar == null) {
            return;
        }
        int location[] = new int[2];
        commentListView.getLocationInWindow(location);
        int paddingOffset = 4;
        // Example: the list at window y 900, a 120 px title bar, a 60 px status bar and 4 dp = 12
        // px give a scroll of 900 − 120 − 60 + 12 = 732 px.
        coordinatorLayout.scrollBy(0, (location[1]) - titleBar.getMeasuredHeight()
                - DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, paddingOffset));
    }

    /**
     * Replaces the adapter's comments with the presenter's list.
     */
    @Override
    public void showComments(List<DataComment> list) {
        if (commentAdapter != null) {
            commentAdapter.setComments(list);
        }
    }

    /**
     * Keeps the adapter total and the counter at index 2 in step; the counter uses
     * formatCommentCount, unlike the other counters.
     */
    @Override
    public void updateCommentCount(int totalCount) {
        if (commentAdapter != null) {
            commentAdapter.setTotalCount(totalCount);
        }
        TextAggregationView.ItemHolder commentItem = aggregationView.getItem(2);
        if (commentItem != null && commentItem.countView != null) {
            commentItem.countView.setText(NumberFormatUtils.formatCommentCount(totalCount));
        }
        aggregationView.invalidate();
    }

    /**
     * Clears and closes the input dialog, then inserts the new comment or reply. The count is
     * re-read from the adapter afterwards, so the adapter must adjust its own total when adding.
     */
    @Override
    public void onCommentPosted(DataComment comment, int position, boolean isResponse) {
        if (commentDialog != null) {
            commentDialog.clearText();
            commentDialog.dismiss();
        }
        if (commentAdapter != null) {
            int totalCount;
            // A reply is added under the comment at position. A top level comment goes to the head
            // of both the presenter's list and the adapter, and the list scrolls to the top to
            // show it.
            if (isResponse) {
                commentAdapter.addResponse(comment, position);
            } else {
                ((RadioDramaDetailPresenter) getPresenter()).insertComment(0, comment);
                commentAdapter.addComment(comment);
                commentListView.smoothScrollToPosition(0);
            }
            totalCount = commentAdapter.getTotalCount();
            updateCommentCount(totalCount);
            ((RadioDramaDetailPresenter) getPresenter()).onCommentPublished(comment, isResponse);
        }
    }

    /**
     * The count is re-read after removal, so the counter drops with the adapter's total.
     */
    @Override
    public void onCommentDeleted(int position) {
        if (commentAdapter != null) {
            commentAdapter.removeComment(position);
            updateCommentCount(commentAdapter.getTotalCount());
        }
    }

    /**
     * Updates only the liked comment row; no counter changes here.
     */
    @Override
    public void onCommentLiked(boolean isLike, int position) {
        if (commentAdapter != null) {
            commentAdapter.updateLike(isLike, position);
        }
    }

    /**
     * Refreshes the like counter at index 3: label, count and icon. setCompoundDrawables draws
     * using the drawable's own bounds, so they are set by hand first; the left edge is shifted by
     * −2 px and the height grown by 1 px.
     */
    @Override
    public void setFollowState(long likeCount, boolean isFollow) {
        TextAggregationView.ItemHolder storyItem = aggregationView.getItem(3);
        storyItem.labelView.setText(getString(isFollow ? R.string.radio_already_like : R.string.radio_like));
        storyItem.countView.setText(NumberFormatUtils.formatCount(likeCount));
        Drawable drawable = getResources().getDrawable(isFollow ? R.drawable.radio_kl_icon_cover_top_comment_fabulous_s
                : R.drawable.radio_kl_icon_cover_top_comment_fabulous_n);
        drawable.setBounds(-2, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() + 1);
        storyItem.labelView.setCompoundDrawables(drawable, null, null, null);
        aggregationView.invalidate();
    }

    /**
     * 展示支付弹出框
     *
     * @param priceData 价格相关信息
     */
    @Override
    public void showPayDialog(LiveRoomPriceData priceData, final boolean isGuide) {
        // Removes any pay dialog with the same tag in the same transaction before adding the new
        // one, so only one is shown. Committing with state loss allowed lets this run even after
        // the activity has saved its state.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag("RadioDramaPayDialogFragment");
        if (old != null) {
            fragmentTransaction.remove(old);
        }
        RadioDramaPayDialogFragment fragment = RadioDramaPayDialogFragment
                .newInstance(priceData, ((RadioDramaDetailPresenter) getPresenter()).getDramaId(),
                        ((RadioDramaDetailPresenter) getPresenter()).getBizType());
        fragmentTransaction.add(fragment, "RadioDramaPayDialogFragment");
        // A successful payment asks the presenter to buy, passing isGuide through. A failed one
        // opens the recharge page with the user's uid and the value 3.
        fragment.setPayListener(new RadioDramaPayDialogFragment.PayResultListener() {
            @Override
            public void onPayResult(boolean success) {
                if (success) {
                    ((RadioDramaDetailPresenter) getPresenter()).buyDrama(isGuide);
                } else {
                    long uid = ServiceHub.getInstance().getAccountService().getUid();
                    SchemeJumpUtil.openUrl(RadioDramaDetailActivity.this, DeepLinkBuilder.buildPayUrl(uid, 3));
                }
            }
        });
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 关闭支付弹出框，为 true 时开始播放，否则重新请求详情
     */
    @Override
    public void setLoadingVisible(boolean paused) {
        // Despite the parameter name, false reloads the drama and refreshes the price, while true
        // starts playback at the playable set and reloads the drama when playback pauses. The pay
        // dialog is dismissed either way.
        Fragment old = getSupportFragmentManager().findFragmentByTag("RadioDramaPayDialogFragment");
        if (old instanceof RadioDramaPayDialogFragment) {
            ((RadioDramaPayDialogFragment) old).dismissAllowingStateLoss();
        }
        if (!paused) {
            // 再次请求当前绑定广播剧的详情
            ((RadioDramaDetailPresenter) getPresenter()).loadDrama(false,
                    ((RadioDramaDetailPresenter) getPresenter()).getDramaId());
            // Uses whatever drama the presenter holds at this moment; showDramaInfo calls
            // updatePrice again when the reload arrives.
            updatePrice(((RadioDramaDetailPresenter) getPresenter()).getRadioDrama());
        } else {
            RadioLauncher.startRadio(this, getPageName(), ((RadioDramaDetailPresenter) getPresenter()).getPlayableSetId(),
                    ((RadioDramaDetailPresenter) getPresenter()).getDramaId(),
                    new EmptyRadioPlayListener() {
                        @Override
                        public void onPause() {
                            // 再次请求当前绑定广播剧的详情
                            ((RadioDramaDetailPresenter) getPresenter()).loadDrama(false,
                                    ((RadioDramaDetailPresenter) getPresenter()).getDramaId());
                        }
                    });
        }
    }

    /**
     * 被关注状态更新
     *
     * @param position   具体位置
     * @param isFollowed 关注状态
     */
    @Override
    public void setTabState(int position, boolean isFollowed) {
        // position is a row in the CV list view.
        cvListView.setFollowed(position, isFollowed);
    }

    /**
     * Reuses one input dialog but replaces its send listener on every call, so each send uses this
     * call's comment and position. A null comment means a new top level comment; otherwise a reply
     * that carries the target's root and comment ids.
     */
    @Override
    public void updateComment(final DataComment commentData, final int position, final boolean isResponse) {
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(this, getDetailView().getPageName());
            DialogUtils.setupDialog(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }
        commentDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence s) {
                // Sending stops when PublishGuard blocks publishing; the dialog stays open with
                // the typed text.
                if (PublishGuard.isBlocked(RadioDramaDetailActivity.this, null)) {
                    return;
                }
                if (commentData == null) {
                    ((RadioDramaDetailPresenter) getPresenter()).publishComment(s.toString());
                } else {
                    ((RadioDramaDetailPresenter) getPresenter()).publishReply(1, commentData.getRootId(),
                            commentData.getRootType(), commentData.getRootSubId(),
                            commentData.getCommentId(), 66,
                            s.toString(), commentData.getCommentId(),
                            0, position, isResponse);
                }
            }
        });
        // Replies prefill the hint with the response label, "@" and the nickname; new comments
        // clear any earlier reply hint.
        if (commentData != null && commentData.getUserInfo() != null) {
            String replyName = getString(R.string.response) + "@" + commentData.getUserInfo().getNickname();
            commentDialog.setHint(replyName);
        } else {
            commentDialog.setHint("");
        }
        commentDialog.show();
    }

    /**
     * Called by the list when the user reaches the bottom; the presenter fetches the next page and
     * answers through showComments, onLoadMoreFinished or setLoadMoreEnabled.
     */
    @Override
    public void onLoadMore() {
        ((RadioDramaDetailPresenter) getPresenter()).loadMoreComments();
    }

    /**
     * Ends the running load and turns off load more, so once the presenter reports the end no
     * further pages are requested unless setLoadMoreEnabled turns it back on.
     */
    @Override
    public void onLoadMoreFinished() {
        commentListView.setPullRefreshEnabled(false);
        commentListView.setLoadingMoreEnabled(false);
        commentListView.loadMoreComplete();
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        commentListView.setLoadingMoreEnabled(enable);
    }

    /**
     * Empty because pull to refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Long press on a comment does nothing.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // The list shows no refresh header, so position is the comment adapter's own position,
        // the one its reply button reports.
        DataComment comment = commentAdapter.getComment(position);
        if (comment != null) {
            ((RadioDramaDetailPresenter) getPresenter()).onReplyClick(comment, position);
        }
    }

    /**
     * 显示下载面板
     */
    public void showDownloadLayer() {
        // Always builds a new download layer, replacing any one still attached under the same tag.
        // Choosing to download routes to showAudioQuality, and the presenter receives the dismiss
        // and quality callbacks.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag("DownLayerPageFragment");
        if (old != null) {
            fragmentTransaction.remove(old);
        }
        downLayerFragment = new DownLayerPageFragment();
        downLayerFragment.setDownCallback(new DownLayerPageFragment.DownCallback() {
            @Override
            public void onDownload(List<DataRadioSoundQuality> radioSoundQualities, DataRadioSoundQualitySet checkedItem) {
                showAudioQuality(radioSoundQualities, checkedItem);
            }
        });

        downLayerFragment.putArguments(((RadioDramaDetailPresenter) getPresenter()).getDramaId(), 0L, true);

        downLayerFragment.setDismissListener((RadioDramaSetListener) getPresenter());
        downLayerFragment.setQualityListener((SoundQualityListener) getPresenter());
        fragmentTransaction.add(downLayerFragment, "DownLayerPageFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 展示清晰度选择弹窗
     *
     * @param radioSoundQualities 所有的清晰度列表
     * @param checkedItem 选中的清晰度
     */
    public void showAudioQuality(List<DataRadioSoundQuality> radioSoundQualities, DataRadioSoundQualitySet checkedItem) {
        // The picker needs at least two qualities; with none or one there is nothing to choose.
        // The presenter maps the checked item to the initial quality type, and the dialog's second
        // argument is true when the drama isn't bought.
        if (radioSoundQualities == null || radioSoundQualities.size() <= 1) {
            return;
        }
        audioQualityFragment = AudioQualityFragment.newInstance(false,
                !((RadioDramaDetailPresenter) getPresenter()).isBought(), radioSoundQualities,
                ((RadioDramaDetailPresenter) getPresenter()).getQualityType(checkedItem), true);
        audioQualityFragment.setQualitySelectListener((SoundQualityListener) getPresenter());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag("AudioQualityFragment");
        if (old != null) {
            fragmentTransaction.remove(old);
        }
        fragmentTransaction.add(audioQualityFragment, "AudioQualityFragment");
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Bottom spacing in pixels under each honor rank item.
     */
    private static final int DECORATION_BOTTOM_SPACING = 5;

    /**
     * Returns true, declaring that this screen takes bus events; the onEventMainThread handlers
     * below are its receivers.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 监听关注改变
     *
     * @param event 关注事件
     */
    public void onEventMainThread(FollowChangeEvent event) {
        // The author is checked first: if the change is theirs, their follow flag is updated and
        // the user header rebound. Otherwise the first CV whose user id matches updates its row,
        // which assumes the presenter's CV list and the CV list view share the same order.
        if (event == null) {
            return;
        }
        DataLogin userBean = ((RadioDramaDetailPresenter) getPresenter()).getAuthor();
        boolean isFollow = event.isFollowed();
        if (userBean != null && userBean.getId() == event.getUid()) {
            userBean.setFollowed(isFollow);
            userInfoLayout.bindUser(userBean, new AttentionButton.AttentionCallback() {
                @Override
                public void onFollowError(boolean success) {

                }

                @Override
                public void onFollowChanged(boolean isFollow, boolean success) {

                }

                @Override
                public String getRequestPage() {
                    return getPageName();
                }
            });
            return;
        }
        List<DataCVInfo> cvResps = ((RadioDramaDetailPresenter) getPresenter()).getCvList();
        if (cvResps != null && cvResps.size() > 0) {
            for (int i = 0; i < cvResps.size(); i++) {
                DataCVInfo cvResp = cvResps.get(i);
                if (cvResp == null) {
                    continue;
                }
                DataLogin dataLogin = cvResp.getCvResp();
                if (dataLogin == null) {
                    continue;
                }
                if (dataLogin.getId() == event.getUid()) {
                    cvListView.setFollowed(i, isFollow);
                    return;
                }
            }
        }
    }

    /**
     * The event's position is stored as the current set id and its set id as the last watched set,
     * and the drama is then reloaded so the set list and buttons show the new progress.
     */
    public void onEventMainThread(SetProgressEvent event) {
        if (event == null) {
            return;
        }
        long setId = event.getPosition();
        long lastWatchSetId = event.getSetId();
        ((RadioDramaDetailPresenter) getPresenter()).saveLastWatchSet(lastWatchSetId);
        ((RadioDramaDetailPresenter) getPresenter()).setCurrentSetId(setId);
        ((RadioDramaDetailPresenter) getPresenter()).loadDrama(false,
                ((RadioDramaDetailPresenter) getPresenter()).getDramaId());
    }

    /**
     * Only RESULT_OK with data is handled. For REQUEST_CODE_LAST_WATCH, missing extras default to
     * 0 and false, and the set list and saved position are updated through setFollowStateWithId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LAST_WATCH:
                    long lastWatchSetId = data.getLongExtra(
                            "last_watch_set_id", 0);
                    boolean isBuy = data.getBooleanExtra(
                            "is_buy", false);
                    long lastWatchProgress = data.getLongExtra(
                            "last_watch_set_progress", 0);
                    setFollowStateWithId(lastWatchSetId, isBuy, lastWatchProgress);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享结果回调
     */
    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Share events reach every registered screen, so only those whose sender hash equals this
        // activity's hashCode are handled. Type 0 is success and is reported with the drama id, 1
        // is failure and 2 is cancel; each shows a centred toast.
        if (isActivityDestoryed()) {
            return;
        }
        int eventID = event.getSenderHash();
        if (eventID != hashCode()) {
            return;
        }
        switch (event.getType()) {
            case 0:
                if (getPresenter() != null) {
                    RoomStatReporter.report(21, ((RadioDramaDetailPresenter) getPresenter()).getDramaId(),
                            ((RadioDramaDetailPresenter) getPresenter()).getBizType(), 0, getPageName());
                }
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS "
                        + event.getPlatform() + " " + event.getSenderHash());
                ToastUtils.showCenterText(getString(R.string.share_success));
                break;
            case 1:
                Exception exception = event.getException();
                Logger.debug(TAG, "onSha\u0192reResult#ShareBusEvent.TYPE_FAILURE "
                        + event.getPlatform() + " " + exception.toString());
                ToastUtils.showCenterText(getString(R.string.share_fail));
                break;
            case 2:
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL "
                        + event.getPlatform() + " ");
                ToastUtils.showCenterText(getString(R.string.share_cancel));
                break;
            default:
                break;
        }
    }

    /**
     * Fades the title bar background by the coordinator's own scroll Y rather than the t
     * parameter; the layout must exist, which it does once initViews has run.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (coordinatorLayout == null) {
            return;
        }
        titleBar.setTitleBarBgAlphaByY(coordinatorLayout.getScrollY());
    }

    /**
     * Pairs with the register call in onCreateExecute.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Lets the presenter show its fragments, such as the gift panel, on this screen.
     */
    @Override
    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Root layout handed to the presenter, presumably for overlays.
     */
    @Override
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The gift container is what this screen reports as its bottom bar.
     */
    @Override
    public LinearLayout getBottomBar() {
        return giftContainer;
    }

    /**
     * Subclasses may return another view; createPresenter and getUI use this method.
     */
    protected RadioDramaDetailView getDetailView() {
        return this;
    }

    /**
     * Fixed page id for this screen's analytics events.
     */
    @Override
    public String getCurrentPageId() {
        return "radio_play_detail";
    }

    /**
     * Marks the chosen quality in the download layer, if one has been opened.
     */
    @Override
    public void showSoundQuality(DataRadioSoundQuality radioSoundQuality) {
        if (downLayerFragment != null) {
            downLayerFragment.selectQuality(radioSoundQuality);
        }
    }

    /**
     * Dismisses the quality picker if one was opened.
     */
    @Override
    public void hideEmptyView() {
        if (audioQualityFragment != null) {
            audioQualityFragment.dismiss();
        }
    }

    /**
     * Refreshes the set list with all three values, then saves the first as the last watched set
     * and passes the third to setCurrentSetId. Callers here pass a set id, a bought flag and a
     * progress.
     */
    @Override
    public void setFollowStateWithId(long radioId, boolean paused, long id) {
        setListView.refresh(radioId, paused, id);
        ((RadioDramaDetailPresenter) getPresenter()).saveLastWatchSet(radioId);
        ((RadioDramaDetailPresenter) getPresenter()).setCurrentSetId(id);
    }

    /**
     * The supporter count shows pageIndex as given. Both views are null until showRoleHelpCard has
     * run, and then nothing changes.
     */
    @Override
    public void setPageIndex(int pageIndex) {
        //展示已应援并禁用应援按钮
        if (helpUnlockPeopleView != null) {
            helpUnlockPeopleView.setText(String.format(getString(R.string.radio_help_unlock_count),
                    NumberFormatUtils.formatNumber(pageIndex)));
        }
        if (helpUnlockButton != null) {
            helpUnlockButton.setBackground(getResources().getDrawable(R.drawable.rect_e9e8e8_c100));
            helpUnlockButton.setText(getString(R.string.radio_already_unlock));
            helpUnlockButton.setTextColor(getResources().getColor(R.color.color_989A9B));
            helpUnlockButton.setEnabled(false);
        }
    }

    /**
     * On every return to the screen the presenter applies any quality choice still pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((RadioDramaDetailPresenter) getPresenter()).applyPendingQuality();
    }

    /**
     * Recomputes the play button from the presenter's current drama when prices may have changed.
     */
    public void onEventMainThread(PriceUpdateEvent event) {
        updatePrice(((RadioDramaDetailPresenter) getPresenter()).getRadioDrama());
    }

    /**
     * Reports the help unlock click with the drama id, adding it only when a presenter exists.
     */
    private void reportAssistanceClick() {
        final int capacity = 1;
        HashMap umsMap = new HashMap<>(capacity);
        if (getPresenter() != null){
           umsMap.put("radioplay ", ((RadioDramaDetailPresenter) getPresenter()).getDramaId());
        }
        AnalyticsManager.getInstance()
                .builder("default", "click_radio_play_detail_assistance")
                .version("1")
                .pageId(getCurrentPageId())
                .params(umsMap)
                .report();
    }

    /**
     * The first page of roles replaces the list and makes it visible; updateRoleInfo kept it
     * hidden until now.
     */
    @Override
    public void showRoles(List<DataDramaRoleResp> roles) {
        roleListView.setVisibility(View.VISIBLE);
        roleListView.setData(roles, 0);
    }

    /**
     * Later pages are appended without changing visibility.
     */
    @Override
    public void showRoleList(List<DataDramaRoleResp> roles) {
        roleListView.appendRoles(roles);
    }

    /**
     * Scrolls to the comments after a 500 ms delay rather than at once, giving the page time to
     * lay out so scrollToComment reads a settled position.
     */
    @Override
    public void showEmptyView() {
        if (coordinatorLayout != null) {
            int delayed = 500;
            coordinatorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToComment();
                }
            }, delayed);
        }
    }

    /**
     * Hides the loading skeleton; null only if initSkeleton has not run.
     */
    @Override
    public void refreshDetail() {
        if (skeletonScreen == null) {
            return;
        }
        skeletonScreen.hide();
    }

}
