package com.solrino.novel.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.avgrela.UxAnimation;
import com.solrino.avgrela.UxImageEffView;
import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNvlChapterReadProgressInfo;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.GuardGroupJoinedEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.GestureFlingDetector;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.favorite.FavoriteButton;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.RelativePopupWindow;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.novel.NovelAdManager;
import com.solrino.novel.R;
import com.solrino.novel.guide.GuideConfig;
import com.solrino.novel.network.data.DataNoticeThanksUsers;
import com.solrino.novel.network.data.DataNovelAdShowConfig;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.data.DataNovelLiveInfo;
import com.solrino.novel.network.data.DataNovelReadedProgressInfo;
import com.solrino.novel.read.ads.AdEventListener;
import com.solrino.novel.read.ads.AdHandler;
import com.solrino.novel.read.autoread.AutoReadContract;
import com.solrino.novel.read.autoread.AutoReadControlWidget;
import com.solrino.novel.read.autoread.AutoReadPresenterImpl;
import com.solrino.novel.read.dialog.RecommendDialog;
import com.solrino.novel.read.feed.FeedEntry;
import com.solrino.novel.read.guide.GuideDownloadHelper;
import com.solrino.novel.read.holder.FlagHolder;
import com.solrino.novel.read.holder.NovelDetailHolder;
import com.solrino.novel.read.media.NovelAudioView;
import com.solrino.novel.read.page.ImagePreviewPagerActivity;
import com.solrino.novel.read.page.LongPicFragment;
import com.solrino.novel.read.pay.NovelPayDialogFragment;
import com.solrino.novel.read.view.CommentGuidePresenter;
import com.solrino.novel.read.view.CustomVeiwPager;
import com.solrino.novel.read.view.FavoriteFloateButton;
import com.solrino.novel.read.view.LiveCardPagerAdapter;
import com.solrino.novel.read.view.ScollLinearLayoutManager;
import com.solrino.novel.reading.NovelEventTracker;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.novel.write.util.DialogHelper;
import com.solrino.novel.write.story.chapter.ChapterSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class ReadNovelActivity extends BaseMVPActivity<ReadNovelPresenter> implements View.OnClickListener,
        BasePayDialogFragment.PayCallback, AdEventListener,
        NovelDialogAdapter.DialogActionListener,
        AutoReadContract.AutoReadModel, ReadNovelView,
        RecommendDialog.RecommendActionListener,
        OnOriginPicClickListener, NovelAudioView.OnPlayStatusCallBack,
        FavoriteFloateButton.FavoriteCloseListener, OnRefreshListener {

    /**
     * Page label passed to analytics, chapter order creation, room stat reports and the favorite
     * button's getPageId.
     */
    public static final String PAGE_ID = "Android_ReadNovelActivity";

    /**
     * onActivityResult only acts when the chapter picker started with REQUEST_CHAPTER_SELECT
     * returns RESULT_CHAPTER_SELECTED.
     */
    public static final int REQUEST_CHAPTER_SELECT = 10;
    public static final int RESULT_CHAPTER_SELECTED = 20;
    public static final int REQUEST_CODE_OTHER = 30;

    /**
     * Keys of the chapter picker's result extras; onActivityResult reads the id as a long and the
     * number as an int.
     */
    public static final String EXTRA_CHAPTER_ID = "chapter_id";
    public static final String EXTRA_CHAPTER_NUM = "chapter_num";
    /**
     * Evaluated per instance, so a subclass logs under its own simple name.
     */
    private String logTag = getClass().getSimpleName();
    private ImageView backButton;
    private TextView titleText;
    private TextView chapterText;
    private ImageView shareButton;
    private ImageView moreButton;
    private View shareIconView;
    private View titleBarLayout;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView dialogRecyclerView;
    private NovelDialogAdapter dialogAdapter;
    private ScollLinearLayoutManager dialogLayoutManager;
    private GestureDetector gestureDetector;
    /**
     * Set by showReadProgress. Its dialog id chooses where a resumed chapter starts, and its
     * chapter id is used for pay queries and stat reports. The code dereferences it without a null
     * check in the resume and pay paths, so the presenter must deliver it before the first page of
     * dialogs.
     */
    private DataNvlChapterReadProgressInfo chapterReadProgress;
    /**
     * addNextDialog sets this together with lastDialogIndex before starting the background
     * animation; appendDialog later inserts this bean at that index once the animation callback
     * fires.
     */
    private DataChapterDetail.DialogRespsBean currentDialogBean;
    private int lastDialogIndex = 0;

    /**
     * The list the adapter renders: the revealed prefix of allDialogs plus one trailing
     * placeholder or end card. Prepended history from showDialogsAt and show-all insertions also
     * go here.
     */
    private ArrayList<DataChapterDetail.DialogRespsBean> showingDialogs = new ArrayList<>();
    /**
     * Every dialog fetched for the current chapter, in reading order. Load-more results are
     * appended and pull-to-refresh results are prepended; refresh clears it together with
     * showingDialogs.
     */
    private ArrayList<DataChapterDetail.DialogRespsBean> allDialogs = new ArrayList<>();
    private LinearLayout containerLayout;
    private View readTipsView;
    /**
     * Passed to the presenter's shouldShowBackDialog to decide whether back opens the
     * recommendation dialog or simply finishes.
     */
    private int currentChapterNum;//当前展示的章节序号
    private UxImageEffView bgImageView;
    private DataNovelReadedProgressInfo readedProgressInfo;
    private FavoriteFloateButton favoriteButton;
    private RelativeLayout containerRelativeLayout;
    /**
     * Adapter index of the blank spacer inserted under a dialog whose comment sheet is open, or -1
     * when there is none. With -1, the image preload in addNextDialog reads allDialogs index 0.
     */
    private int pendingBlankIndex = -1;
    /**
     * Keeps onResume from registering with the bus twice and lets unregisterEventBus and onDestroy
     * unregister only once.
     */
    private boolean isEventRegistered = false;
    private NovelAudioView audioView;
    private View voiceHintView;
    /**
     * True from onDialogClick until hideDialog. While set, dispatchTouchEvent swallows touches and
     * prepareCurrentDialog skips background changes, so the reveal doesn't move under the comment
     * sheet.
     */
    private boolean commentFragmentShowing = false;
    /**
     * 0 marks a free chapter; any larger value makes reveal and prefetch stop at the locked part
     * unless autoPay or payDialogShown is set. showDialogsWithOptions copies it from each page the
     * presenter delivers.
     */
    private int payType = 0;
    private boolean autoPay = false;
    /**
     * Despite the name, this means "unlocked". It is seeded from the unlocked flag of
     * showDialogsWithOptions and set to true by handlePayResult. Once true, the pay checks in
     * addNextDialog, showAllDialog and checkLoadMore stop blocking.
     */
    private boolean payDialogShown = false;
    /**
     * Dialog count reported with the chapter. While fewer dialogs than this have been fetched and
     * the chapter is locked, reaching the end of the fetched dialogs triggers the pay flow instead
     * of the chapter-end card.
     */
    private int chapterPayStartIndex = 0;
    private View liveRoomView;
    /**
     * Hash of the last animation whose callback already appended a dialog. onProgress past 0.5 and
     * onFinished both fire for one animation, and this comparison stops the second callback from
     * appending the same dialog again.
     */
    private int lastAnimationHash = 0;

    /**
     * Builds the reader intent from the novel id, preview flag, progress object and calling page
     * id. For a shared read, the progress object's last chapter is overwritten with chapterId so
     * the reader opens there; chapterId itself is not put in the bundle.
     */
    public static void start(Context context, long novelId, long chapterId, boolean sharedReadNovel,
                             boolean isPreview, DataNovelReadedProgressInfo progressInfo) {
        if (sharedReadNovel && progressInfo != null) {
            progressInfo.setLastReadChapterId(chapterId);
        }
        Intent intent = new Intent(context, ReadNovelActivity.class);
        Bundle bundle = new Bundle();
        String sourcePage = AnalyticsHelper.getPageId(context);
        bundle.putString("key_source_page", sourcePage);
        bundle.putLong("novelId", novelId);
        bundle.putBoolean("isPreview", isPreview);
        bundle.putSerializable("dataNovelReadedProgressInfo", progressInfo);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Delegates to createPresenterImpl so a subclass can supply its own presenter without
     * overriding the base hook.
     */
    @Override
    protected ReadNovelPresenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * The order matters: views must exist before parseIntentData toggles the share and more
     * buttons, and listeners are bound before the presenter starts loading and calling back into
     * the view.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read_novel);
        initViews();
        parseIntentData();
        bindListeners();
        getPresenter().initFromBundle(getData(), bgImageView);
        StatisticsUtils.onEvent(this, "readnovel_show");
    }

    /**
     * Reuses this instance for a new novel. The new extras replace mBundle so getData returns
     * them, then the presenter releases its old state and initializes again from the new bundle.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Logger.debug(logTag, "ReadNovelActivity onNewIntent");
        setIntent(newIntent);
        if (newIntent != null && newIntent.getExtras() != null) {
            mBundle = newIntent.getExtras();
        }
        parseIntentData();
        getPresenter().release();
        getPresenter().initFromBundle(getData(), bgImageView);
        StatisticsUtils.onEvent(this, "readnovel_show");
    }

    protected ReadNovelPresenter createPresenterImpl() {
        return new ReadNovelPresenter();
    }

    /**
     * Delay before the favorite float is shown. It is used as the postDelayed
     * delay in showFavoriteFloatDelayed.
     */
    private final static int FAVORITE_SHOW_DELAY_MS = 8000;
    private boolean favoriteShown = false;

    /**
     * Adds the favorite float hidden and schedules it to appear after FAVORITE_SHOW_DELAY_MS.
     * Preview mode and an earlier showing skip it, and a visible voice hint is hidden first so the
     * two never overlap.
     */
    private void showFavoriteFloatDelayed() {
        if (isPreview) {
            return;
        }
        if (favoriteShown) {
            return;
        }
        if (voiceHintView.getVisibility() == View.VISIBLE) {
            voiceHintView.setVisibility(View.GONE);
        }

        addFavoriteFloat();

        final int bottomMargin = DensityUtils.dp2px(this, 80f);
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                //已经在展示
                if (favoriteShown && favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE) {
                    return;
                }
                // A float that was shown and later hidden, for example by onClose, is detached
                // here. removeFavoriteFloat nulls the field, so the next check removes again and
                // returns without showing it.
                if (favoriteShown && favoriteButton != null) {
                    removeFavoriteFloat();
                }

                // Also covers the case where the button was detached and nulled during the delay,
                // such as by hideFavoriteAfterAnimation after collecting.
                if (favoriteButton == null || getPresenter().isCollected()) {
                    removeFavoriteFloat();
                    return;
                }
                favoriteButton.setVisibility(View.VISIBLE);
                favoriteButton.slideIn(bottomMargin);
                // From here on the float is not rescheduled by showFavoriteFloatDelayed or
                // showMessage.
                favoriteShown = true;
            }
        };

        favoriteButton.postDelayed(showRunnable, FAVORITE_SHOW_DELAY_MS);
    }

    /**
     * Waits one second so the collected state can be seen, then slides the float out and detaches
     * it when the animation ends. onClose only hides it.
     */
    private void hideFavoriteAfterAnimation() {
        if (favoriteButton == null) {
            return;
        }
        favoriteButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (favoriteButton != null) {
                    favoriteButton.slideOut(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeFavoriteFloat();
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Anchors the float at the bottom center with a negative 55 dp margin, so it starts partly
     * below the container's bottom edge, and keeps it GONE until the delayed Runnable reveals it.
     */
    private void addFavoriteFloat() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = -DensityUtils.dp2px(this, 55);

        // If the current button is attached, it is detached and the field nulled, so a new button
        // is built; a button that was never attached is reused.
        removeFavoriteFloat();
        if (favoriteButton == null) {
            favoriteButton = new FavoriteFloateButton(this);
        }
        favoriteButton.setVisibility(View.GONE);
        containerRelativeLayout.addView(favoriteButton, layoutParams);
        favoriteButton.setClickFavoriteViewCloseListener(this);
        bindFavoriteButton();
    }

    /**
     * The button needs the novel's id, biz type and collected state. If the presenter or the novel
     * detail is missing, the button stays unbound and no listener is set.
     */
    private void bindFavoriteButton() {
        if (getPresenter() == null) {
            Logger.debug(logTag, "getPresenter = null");
            return;
        }
        DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
        if (novelDetail == null) {
            return;
        }

        favoriteButton.bindFavorite(novelDetail.getNovelId(), novelDetail.getBizType(),
                getPresenter().isCollected(), new FavoriteButton.OnFavoriteChangeListener() {
                    @Override
                    public void onCollectClick(boolean result) {

                    }

                    @Override
                    public void onCollectResult(boolean isSuccess, boolean isCollect) {
                        // Whatever isSuccess and isCollect report, the presenter's
                        // collectNovel(false, false) runs, the float is hidden after a second and
                        // the click is tracked.
                        getPresenter().collectNovel(false, false);
                        hideFavoriteAfterAnimation();

                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            getPresenter().trackEvent("default", "click_novel_read_suspension_collect_novel",
                                    "1", currentParams);
                        }
                    }

                    @Override
                    public String getPageId() {
                        return PAGE_ID;
                    }
                });
    }


    /**
     * Close tap on the float: slides it out and sets it GONE but leaves it attached, unlike
     * hideFavoriteAfterAnimation, which detaches it.
     */
    @Override
    public void onClose() {
        if (favoriteButton != null) {
            favoriteButton.slideOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (favoriteButton != null) {
                        favoriteButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Nulls the field only when the button was attached. An unattached button keeps its reference
     * so addFavoriteFloat can reuse it.
     */
    private void removeFavoriteFloat() {
        if (favoriteButton != null) {
            if (favoriteButton.getParent() != null) {
                ((ViewGroup) favoriteButton.getParent()).removeView(favoriteButton);
                favoriteButton = null;
            }
        }
    }

    /**
     * Reads the progress object and preview flag from the current bundle and sets the title-bar
     * buttons to match. The animated share hint appears only outside preview and while
     * GuideConfig.enabled is false; the share click sets that static flag to true.
     */
    private void parseIntentData() {
        Bundle bundle = getData();
        if (bundle != null) {
            readedProgressInfo = (DataNovelReadedProgressInfo) bundle.getSerializable("dataNovelReadedProgressInfo");
            isPreview = bundle.getBoolean("isPreview", false);

            if (isPreview) {
                shareButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                shareIconView.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);

                if (!GuideConfig.enabled) {
                    shareIconView.setVisibility(View.VISIBLE);

                    shareIconAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_share_icon_move);
                    shareIconView.startAnimation(shareIconAnimation);

                } else {
                    shareIconView.setVisibility(View.GONE);
                }
            }
        }

        // Assigned before the download-guide block on purpose, because that block can return early
        // when no account service exists.
        adManager = NovelAdManager.getInstance(this);

        //每天首次进入（非体验小说）时弹出下载引导
        if (FeatureFlags.guideDownloadEnabled) {
            // The guide runs once per user per day: the saved string is keyed by user id, and when
            // it differs from today's formatted day the dialog is shown and today is stored.
            // Preview novels skip it without storing.
            AccountService accountService = ServiceHub.getInstance().getAccountService();
            if (accountService == null) {
                return;
            }
            long currentUserId = accountService.getUid();
            String today = DateFormatUtils.formatDay(System.currentTimeMillis());
            String localSavedDate = (String) SpUtils.get(this, "today_date" + currentUserId, "");

            if (!isPreview && !today.equals(localSavedDate)) {

                //弹出框提醒
                GuideDownloadHelper.showReadGuideDialog(this, getCurrentPageId());

                //保存今日日期
                SpUtils.put(this, "today_date" + currentUserId, today);
            }


        }
    }

    /**
     * Tracks a chapter-consume event on every resume, using the last-read chapter from the
     * intent's progress, and registers with the bus only once while isEventRegistered is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //阅读小说埋点
        if (readedProgressInfo != null) {
            NovelEventTracker.trackChapterConsume(readedProgressInfo.getNovelId(), readedProgressInfo.getLastReadChapterId(),
                    "novel_read", getCurrentPageId(), getSourcePageId());
        }
        if (!isEventRegistered) {
            BusProvider.getInstance().register(this);
            isEventRegistered = true;
        }
    }

    /**
     * Binds the layout views and sets up the dialog list, the swipe gesture, the audio view and
     * the live-room pager; the auto-read bar is added last because its position depends on
     * downloadFloatView.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_noval_back);
        titleText = (TextView) findViewById(R.id.tv_noval_name);
        chapterText = (TextView) findViewById(R.id.tv_noval_chapter);
        shareButton = (ImageView) findViewById(R.id.iv_novel_chapter_share);
        moreButton = (ImageView) findViewById(R.id.iv_novel_more);
        shareIconView = findViewById(R.id.iv_share_icon);
        titleBarLayout = findViewById(R.id.titlebar_layout);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setLoadMoreEnabled(false);
        dialogRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        readTipsView = findViewById(R.id.rl_novle_read_tips);
        bgImageView = (UxImageEffView) findViewById(R.id.iv_novel_bgi);
        containerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_container);
        voiceHintView = findViewById(R.id.layout_novel_voice_hint_pop);
        giftContainer = (LinearLayout) findViewById(R.id.llayout_gift_container);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        downloadFloatView = findViewById(R.id.iv_guide_download_kilanovel_float);
        giftContentView = findViewById(R.id.fl_gift_content);
        dialogLayoutManager = new ScollLinearLayoutManager(this);
        dialogRecyclerView.setLayoutManager(dialogLayoutManager);
        // Returning true makes change animations reuse the same ViewHolder instead of cross-fading
        // a copy, so rows refreshed with notifyItemChanged don't flicker.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        dialogRecyclerView.setItemAnimator(itemAnimator);
        // dispatchTouchEvent feeds this detector. A left-to-right swipe saves read progress and
        // opens the novel's detail page through a deep link; canSwipe accepts any direction, and
        // other swipe directions are ignored.
        gestureDetector = new GestureDetector(this, new GestureFlingDetector(new GestureFlingDetector.SwipeListener() {
            @Override
            public void onSwipe(boolean leftToRight) {
                if (leftToRight) {
                    getPresenter().reportReadProgress();
                    SchemeJumpUtil.openUrl(ReadNovelActivity.this,
                            DeepLinkBuilder.buildNovelDetailUrl(getPresenter().getNovelId()));
                }
            }

            @Override
            public boolean canSwipe(float dx, float dy) {
                return true;
            }

        }));

        // The audio view reports background-music play status back through onPlayStatusChanged.
        audioView = (NovelAudioView) findViewById(R.id.nav_novel_audio_view);
        audioView.setOnPlayStatusCallBack(this);
        voiceHintView.findViewById(R.id.iv_hint_close_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceHintView.setVisibility(View.GONE);
            }
        });

        // liveRoomView is the live-card container that showLiveRoomAnim and hideLiveRoom slide;
        // dispatchTouchEvent lets touches inside it pass straight through.
        liveRoomView = findViewById(R.id.rl_viewPager);
        liveViewPager = (CustomVeiwPager) findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicators);
        initNovelBottomBar();
    }

    /**
     * 自动阅读布局控制器初始化
     */
    private void initNovelBottomBar() {
        // Both views must exist, because the bar is inserted relative to downloadFloatView's
        // position in the container.
        if (containerRelativeLayout == null || downloadFloatView == null) {
            return;
        }

        novelBottomBar = new AutoReadControlWidget(this);
        autoPlayController = new AutoReadPresenterImpl(this, novelBottomBar);
        novelBottomBar.setPresenter(autoPlayController);

        // Inserting at one past the download float puts the bar above it in drawing order. For
        // example, a float at child index 3 of 6 gives index 4; Math.min keeps the index within
        // the child count.
        int indexInParent = Math.min(containerRelativeLayout.indexOfChild(downloadFloatView) + 1,
                containerRelativeLayout.getChildCount());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(novelBottomBar.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 50 dp bottom margin lifts the bar above the bottom edge; the favorite float uses its
        // own margin.
        layoutParams.bottomMargin = DensityUtils.dp2px(this, 50f);

        containerRelativeLayout.addView(novelBottomBar.getView(), indexInParent, layoutParams);
    }

    @Override
    public String getRequestPage() {
        return "Android_" + getClass().getSimpleName();
    }

    /**
     * Wires clicks, pull-to-refresh and scroll handling, and creates the long-press Runnable that
     * applies the stored reading habit.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        downloadFloatView.setOnClickListener(this);
        // Both scroll hooks act only in show-all mode (isNeedRefresh), where scrolling replaces
        // tapping as the way the reader moves through the chapter.
        dialogRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Releases the tap lock set in dispatchTouchEvent. A reveal that started a
                    // scroll therefore unblocks touches once the list settles.
                    isRecycleViewScrolling = false;
                    if (getPresenter().isNeedRefresh()) {//全部展示模式才会执行
                        // In show-all mode, the first visible dialog decides the background
                        // picture and music and the stored read position.
                        prepareCurrentDialog();
                        updateReadPosition();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getPresenter().isNeedRefresh()) {//全部展示模式才会执行
                    checkLoadMore(recyclerView);
                }
            }
        });
        // Posted 500 ms after ACTION_DOWN in tap mode and cancelled by movement, release or
        // cancel, so it only runs on a long press. Stored habit 0 starts auto-read, 1 switches to
        // show-all, and anything else (the initial -1) asks the reader to choose.
        habitRunnable = new Runnable() {
            @Override
            public void run() {
                int habit = getReadHabit();
                if (habit == 0) { //0:自动阅读
                    startAutoPlay();
                } else if (habit == 1) { // 1:全部展示
                    showAllDialogs();
                } else { //-1:初始状态
                    showHabitDialog();
                }


            }
        };
    }

    /**
     * Starts auto-read only when a controller exists and isn't already running, and shows the
     * auto-play tip.
     */
    private void startAutoPlay() {
        if (autoPlayController != null && !autoPlayController.isRunning()) {
            autoPlayController.start();
            showTipAnimation(R.string.novel_read_tips_auto_play);
        }
    }

    /**
     * Sets the presenter's show-all flag first, because showAllDialog returns immediately while
     * that flag is false.
     */
    private void showAllDialogs() {
        showTipAnimation(R.string.show_all_dialog_hint);
        getPresenter().setNeedRefresh(true);
        showAllDialog();
        StatisticsUtils.onEvent(this, "novel_showall");
    }

    /**
     * Reveals the next fetched dialog, or runs the chapter-end or pay flow when the end of the
     * fetched list is reached. Callers set isRecycleViewScrolling to true first, and every path
     * through here either clears it or leaves it for appendDialog to clear.
     */
    private void addNextDialog() {
        // While a gift animation plays the tap is ignored, and the lock is released so a later tap
        // can try again.
        if (getPresenter().isGiftShowing()) {
            isRecycleViewScrolling = false;
            return;
        }

        hideReadTips();
        try {

            // Keeps at least 20 fetched but unrevealed dialogs ahead of the reader. For a paid
            // chapter this only happens after auto-pay is on or the chapter is unlocked; otherwise
            // fetching past the free part waits for unlock.
            if (payType == 0 || autoPay || payDialogShown) {
                if (allDialogs.size() - showingDialogs.size() < 20) {
                    getPresenter().loadMoreDialogs();
                    // After requesting more dialogs, gifts for the last-read chapter are loaded
                    // once the presenter reports the chapter fully fetched. Thank-you users are
                    // loaded when nothing unrevealed remains (the difference is below 1) and none
                    // are cached.
                    if (getPresenter().isAllDialogsLoaded()) {
                        getPresenter().loadChapterGifts(readedProgressInfo.getLastReadChapterId());
                        if (allDialogs.size() - showingDialogs.size() < 1) {
                            if (thanksUsers == null) {
                                getPresenter().loadThankUsers(readedProgressInfo.getNovelId());
                            }
                        }
                    }
                }
            }

            if (isPreview) {
                // In preview, a size of all + 1 means every fetched dialog is on screen.
                // allDialogLoaded is set only when the presenter also has nothing more to fetch,
                // and that flag is what makes dispatchTouchEvent stop treating touches as taps.
                if (showingDialogs.size() == allDialogs.size() + 1) {
                    if (getPresenter().isAllDialogsLoaded()) {
                        allDialogLoaded = true;
                        Logger.error(logTag, "clickToAddNovelDialog, preview novel and all dialog is loaded");
                    }
                    isRecycleViewScrolling = false;
                    return;
                }

                // The last showing item is the placeholder, so its index is the next dialog's
                // index in allDialogs. For example, showing [d0, EMPTY] has size 2, which gives
                // index 1 = allDialogs[1].
                int nextDialogIndex = showingDialogs.size() - 1;
                DataChapterDetail.DialogRespsBean nextDialog = allDialogs.get(nextDialogIndex);
                currentDialogBean = nextDialog;
                lastDialogIndex = nextDialogIndex;
                // Any of three callbacks appends: finishing, passing half progress, or failing.
                // The hash check lets only the first of onFinished and onProgress append for a
                // given animation; onError appends without that check.
                animationListener = new UxAnimation.onAnimationListener() {

                    @Override
                    public void onFinished(UxAnimation anim) {
                        if (anim == null || anim.hashCode() == lastAnimationHash) {
                            return;
                        }
                        Logger.debug(logTag, "onFinished, type = " + anim.type);

                        lastAnimationHash = anim.hashCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendDialog(true);
                            }
                        });
                    }

                    @Override
                    public void onProgress(UxAnimation anim, float process) {
                        if (anim == null || anim.hashCode() == lastAnimationHash) {
                            return;
                        }
                        if (process > 0.5) {
                            lastAnimationHash = anim.hashCode();
                            Logger.debug(logTag, "onProgress to target, type = " + anim.type);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    appendDialog(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(UxAnimation anim, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendDialog(true);
                            }
                        });
                    }
                };

                // playBackPic returns false when no background animation will run; in that case
                // the listener never fires, so the dialog is appended right away.
                boolean playAnimationSuccess = getPresenter().playBackPic(nextDialog, animationListener);
                getPresenter().playBackMusic(nextDialog);
                if (!playAnimationSuccess) {
                    appendDialog(true);
                }

            } else {
                // Same index rule as in preview: the index of the trailing placeholder in
                // showingDialogs is the index of the next dialog in allDialogs.
                int nextDialogIndex = showingDialogs.size() - 1;
                //付费章节 已加载的免费对话展示完毕且尚未解锁时
                //自动付费,直接生成订单
                //非自动付费 请求该章节付费信息
                if (payType > 0 && allDialogs.size() < chapterPayStartIndex
                        && nextDialogIndex == allDialogs.size() && !payDialogShown) {
                    // The pay path is taken when a locked chapter has revealed every fetched
                    // dialog and fewer than chapterPayStartIndex have been fetched. Auto-read is
                    // paused so it doesn't keep calling back in while payment is pending.
                    if (autoPlayController != null) {
                        autoPlayController.pause();
                    }
                    // Without auto-pay, the presenter fetches pay info and later calls
                    // showChapterPay. With auto-pay, an order is created at once. Either result
                    // reaches handlePayResult, which marks the chapter unlocked.
                    if (!autoPay) {
                        getPresenter().queryChapterPayInfo(chapterReadProgress.getChapterId());
                        isRecycleViewScrolling = false;
                        Logger.error(logTag, "NoAutoPay : queryNovelChapterPayInfo");
                    } else {
                        getPresenter().createChapterOrder(
                                35,
                                4,
                                chapterReadProgress.getChapterId(),
                                1,
                                PAGE_ID);
                        isRecycleViewScrolling = false;
                        Logger.error(logTag, "AutoPay : createOrderForNovelChapterPay");
                    }
                    // Nothing is appended. The lock has been released, so another tap repeats this
                    // check until payDialogShown becomes true.
                    return;
                }

                // All fetched dialogs are visible. For example, with 10 fetched dialogs,
                // showingDialogs holds 10 dialogs plus the placeholder, so its size is 11.
                if (showingDialogs.size() == allDialogs.size() + 1) {
                    if (chapterReadProgress != null) {
                        // The chapter stat is reported on every tap that reaches the end of the
                        // fetched list, whether or not more dialogs are still to come from the
                        // presenter.
                        RoomStatReporter.report(6,
                                chapterReadProgress.getChapterId(),
                                8, 0, PAGE_ID);
                    }
                    // Only when the presenter has nothing more to fetch does the chapter really
                    // end; otherwise a later load extends allDialogs and taps continue.
                    if (getPresenter().isAllDialogsLoaded()) {
                        //大于章节内所有的对话数量 说明已经读到底并且显示了结束页
                        showDownloadFloat(false);

                        nextDialogIndex = showingDialogs.size() - 1;
                        ChaptersBean bean = getPresenter().getCurrentChapter();
                        if (bean == null) {
                            return;
                        }

                        loadChapterEndAd();

                        requestRecommend(1);

                        // The placeholder at the end is replaced by an end card: the continue card
                        // when the presenter has further chapters, otherwise the read-over card.
                        // The adapter first gets the chapter's counts, like state and collection
                        // state for that card.
                        if (getPresenter().hasMoreChapters()) {
                            showingDialogs.remove(nextDialogIndex);
                            dialogAdapter.setChapterInfo(
                                    bean.getChapterId(),
                                    getPresenter().getNovelTitle(),
                                    getPresenter().getChapterIndex(),
                                    bean.getCommentCount(),
                                    bean.getLikeCount(),
                                    bean.getIsLike(),
                                    getPresenter().isSerialized(),
                                    getPresenter().getCollectCount(),
                                    getPresenter().isCollected());
                            showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                                    DataChapterDetail.DialogRespsBean.READ_CONTINUE_DIALOG));
                        } else {
                            showingDialogs.remove(nextDialogIndex);
                            if (bean != null) {
                                dialogAdapter.setChapterInfo(
                                        bean.getChapterId(),
                                        getPresenter().getNovelTitle(),
                                        getPresenter().getChapterIndex(),
                                        bean.getCommentCount(),
                                        bean.getLikeCount(),
                                        bean.getIsLike(),
                                        getPresenter().isSerialized(),
                                        getPresenter().getCollectCount(),
                                        getPresenter().isCollected());
                                showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                                        DataChapterDetail.DialogRespsBean.READ_OVER_DIALOG));
                            }
                        }
                        // The whole list is rebound because the last item changed type. The -100
                        // offset scrolls the end card into view with its top 100 px below the
                        // list's top edge.
                        dialogAdapter.notifyDataSetChanged();
                        dialogLayoutManager.scrollToPositionWithOffset(showingDialogs.size() - 1, -100);

                        // Marks the chapter as finished: dispatchTouchEvent passes touches through
                        // normally, isReadyToAutoRead turns false, and auto-read is stopped rather
                        // than paused.
                        allDialogLoaded = true;
                        if (autoPlayController != null) {
                            //自动阅读达到底部 停止
                            autoPlayController.stop();
                        }
                        getPresenter().reportDialogStat();
                    }

                    //已加载完所有对话不需要再请求
                    isRecycleViewScrolling = false;
                    Logger.error(logTag, "has loaded all dialogs, reset isRecycleViewScrolling and return");
                    getPresenter().reportReadProgress();

                    return;
                }

                // Normal reveal: the dialog at the placeholder's index is remembered for
                // appendDialog, and its background picture and music start.
                DataChapterDetail.DialogRespsBean nextDialog = allDialogs.get(nextDialogIndex);
                currentDialogBean = nextDialog;
                lastDialogIndex = nextDialogIndex;
                animationListener = new UxAnimation.onAnimationListener() {

                    @Override
                    public void onFinished(UxAnimation anim) {
                        if (anim == null || anim.hashCode() == lastAnimationHash) {
                            return;
                        }
                        Logger.debug(logTag, "switch dynamic effect onFinished, type = " + anim.type);

                        lastAnimationHash = anim.hashCode();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendDialog(false);
                            }
                        });
                    }

                    @Override
                    public void onProgress(UxAnimation anim, float process) {
                        if (anim == null || anim.hashCode() == lastAnimationHash) {
                            return;
                        }
                        if (process > 0.5) {
                            Logger.debug(logTag, "switch dynamic effect onProgress, type = " + anim.type);
                            lastAnimationHash = anim.hashCode();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    appendDialog(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(UxAnimation anim, int errorCode) {
                        Logger.debug(logTag, "switch dynamic effect onError");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendDialog(false);
                            }
                        });
                    }
                };

                boolean playAnimationSuccess = getPresenter().playBackPic(nextDialog, animationListener);
                getPresenter().playBackMusic(nextDialog);
                if (!playAnimationSuccess) {
                    appendDialog(false);
                }
            }

            // Preloads the image of the dialog after the blank spacer (index 0 when no spacer
            // exists). An out-of-range index or a loader failure is caught here, so it can't abort
            // the reveal.
            try {
                DataChapterDetail.DialogRespsBean animationDialog = allDialogs.get(pendingBlankIndex + 1);
                getPresenter().getMediaPlayer().getImageHandler().loadDialogImage(animationDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isRecycleViewScrolling = false;
            Logger.error(logTag, "add next dialog exception, reset isRecycleViewScrolling, exception:" + e.getMessage());
        }

    }

    //点击自动阅读控制栏
    private boolean isTouchAutoReadBar(MotionEvent motionEvent) {
        // Hit-tests the auto-read bar only while it is visible, using the event's own coordinates
        // as the other overlay checks do.
        if (novelBottomBar != null && novelBottomBar.getView() != null) {
            View autoBar = novelBottomBar.getView();
            float xPos = motionEvent.getX();
            float yPos = motionEvent.getY();
            if (autoBar.getVisibility() == View.VISIBLE && DensityUtils.isInView(autoBar, (int) xPos, (int) yPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the collect-guide popup anchored to the given view with fixed dp offsets, and stores
     * is_first_read_novel as false right away.
     */
    public void showFavoriteGuide(View anchor) {
        View guideView = LayoutInflater.from(this).inflate(R.layout.layout_novel_collection_guide_pop, null);
        RelativePopupWindow pop = new RelativePopupWindow(guideView);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.showOnAnchor(anchor, 1,
                0, -DensityUtils.dp2px(this, 35), -DensityUtils.dp2px(this, 40), true);

        SpUtils.put(this, "is_first_read_novel", Boolean.valueOf(false));
    }

    /**
     * Inserts the dialog prepared by addNextDialog just before the trailing placeholder and
     * scrolls to it. In show-all mode it returns, because showAllDialog has already inserted
     * everything.
     */
    private void appendDialog(boolean isPreview) {
        //全部展示模式下不逐条追加
        if (getPresenter().isNeedRefresh()) {
            return;
        }

        if (currentDialogBean == null) {
            return;
        }

        try {
            // lastDialogIndex equals the placeholder's old index, so the placeholder moves down
            // one slot and stays last.
            showingDialogs.add(lastDialogIndex, currentDialogBean);
            // Smooth scrolling is turned on only when the list can't scroll further down, that is,
            // when it is already at the bottom; otherwise the manager's smooth scroll is off for
            // this move.
            if (dialogRecyclerView.canScrollVertically(1)) {
                dialogLayoutManager.setSmoothScrollEnabled(false);
            } else {
                dialogLayoutManager.setSmoothScrollEnabled(true);
            }
            dialogAdapter.notifyItemInserted(lastDialogIndex);
            dialogRecyclerView.smoothScrollToPosition(showingDialogs.size());
            if (!isPreview) {
                // After the insert, size - 2 is the index of the dialog just added. For example, a
                // size of 6 makes allDialogs[4] the current dialog reported to the presenter.
                getPresenter().setCurrentDialog(allDialogs.get(showingDialogs.size() - 2));
            }
            isRecycleViewScrolling = false;
            getPresenter().playPreviousVoice(showingDialogs);

            if (!isPreview) {
                // Gift display and the current-dialog report are skipped in preview.
                getPresenter().showGiftIfNeeded(currentDialogBean, true);
            }

            // Counts reveals done by hand, outside auto-read. Counts 5 to 9 try the habit dialog,
            // which shows only while no habit is stored; from 10 on the comment guide is tried
            // instead. refresh resets the count.
            if (!isPlaying()) {
                idleDialogCount++;
                if (idleDialogCount >= 10) {
                    showCommentGuide(currentDialogBean);
                } else if (idleDialogCount >= 5) {
                    showHabitDialog();
                }
            }
        } catch (Exception e) {
            // Failures are reported as a "novel_read" event and swallowed. The tap lock is
            // released only if the failure comes after it was cleared above.
            ReportEvent.report("novel_read", e.getMessage());
        }
    }

    //刷新界面完成之后的callback
    private Runnable refreshRunnable;

    //下拉加载之前的对话
    @Override
    public void onRefresh() {
        // Pull-down asks for earlier dialogs, which come back through showDialogsAt; auto-read
        // pauses so it doesn't reveal while the list shifts.
        if (autoPlayController != null) {
            autoPlayController.pause();

        }

        getPresenter().loadPreviousDialogs();
    }

    /**
     * Built once and reused, so every deferred refresh of the chapter-end card posts the same
     * Runnable.
     */
    private Runnable getRefreshRunnable() {

        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    if (dialogAdapter != null) {
                        dialogAdapter.notifyItemChanged(findChapterEndPosition());
                    }
                }
            };

        }
        return refreshRunnable;
    }

    /**
     * A chapter picked in the chapter list switches the presenter to that chapter and turns off
     * pull-to-refresh. setIntent(data) makes later getIntent calls return the result intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHAPTER_SELECT && resultCode == RESULT_CHAPTER_SELECTED) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                long chapterId = bundle.getLong(EXTRA_CHAPTER_ID);
                int chapterNum = bundle.getInt(EXTRA_CHAPTER_NUM);
                getPresenter().switchChapter(chapterNum, chapterId);
                swipeLayout.setRefreshEnabled(false);
                setIntent(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces any pay dialog already shown under the same tag, so only one is ever attached.
     * commitAllowingStateLoss lets this work even after onSaveInstanceState, where a plain commit
     * would throw.
     */
    @Override
    public void showChapterPay(DataNovelChapterPay chapterPay, long chapterId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("NovelPayDialogFragment");
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        final NovelPayDialogFragment confirmPayDialogFragment = NovelPayDialogFragment.newInstance(chapterPay, chapterId);
        confirmPayDialogFragment.setPayListener(this);
        fragmentTransaction.add(confirmPayDialogFragment, "NovelPayDialogFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void updateText(String message, boolean isAutoPay) {
        handlePayResult(message, isAutoPay);
    }

    /**
     * Registers the listener on the presenter's media player and returns whether the resource can
     * play. The reread menu item calls it with nulls to clear the listener.
     */
    @Override
    public boolean playMedia(DataMediaRes mediaRes, UxAnimation.onAnimationListener listener) {
        getPresenter().getMediaPlayer().setAnimationListener(listener);
        return getPresenter().getMediaPlayer().isResPlayable(mediaRes);
    }

    /**
     * 支付情况
     */
    private void handlePayResult(String message, boolean isAutoPay) {
        // Set first, so the pay checks in addNextDialog, showAllDialog and checkLoadMore let the
        // reader continue.
        payDialogShown = true;

        // Auto-pay shows a centered toast. Without auto-pay, an empty message gives a success
        // toast and any other message opens a single-button reminder whose inner button opens the
        // auto-pay settings deep link.
        if (isAutoPay) {
            ToastUtils.showCenterToast(getString(R.string.novel_chapter_unlock_member));
        } else {

            if (TextUtils.isEmpty(message)) {
                ToastUtils.showSuccessToast(getString(R.string.novel_chapter_auto_pay_dialog_success_toast));
            } else {
                final CommonDialog confirmDialog = new CommonDialog(this);
                View centerView = LayoutInflater.from(this).inflate(R.layout.dialog_novel_pay_custom_centerview, null);
                TextView tvText = (TextView) centerView.findViewById(R.id.tv_auto_pay_text);
                TextView tvButton = (TextView) centerView.findViewById(R.id.tv_auto_pay_cancel);
                tvText.setText(message);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeJumpUtil.openUrl(ReadNovelActivity.this, DeepLinkBuilder.buildAutoPaySettingUrl(2));
                    }
                });

                confirmDialog
                        .setCenterView(centerView)
                        .setTitleRes(R.string.kindly_reminder)
                        .setConfirmTextRes(R.string.novel_chapter_auto_pay_dialog_confirm)
                        .setCancelTextRes(0)
                        .setSingleButton()
                        .show();
            }
        }
        // The chapter is requested again with the number of items currently shown, so the
        // now-unlocked dialogs can be fetched from that point.
        getPresenter().reRequestCurrentChapter(showingDialogs.size());
    }

    @Override
    public void showMessage(String title) {
        titleText.setText(title);
        if (!favoriteShown && !getPresenter().isCollected()) {
            showFavoriteFloatDelayed();
        }
    }

    @Override
    public void updateCounts(int currentChapter, int totalChapter, int userId) {
        currentChapterNum = currentChapter;
        if (totalChapter == 0) {
            chapterText.setVisibility(View.GONE);
        } else {
            String formatStr = getPresenter().isSerialized() ? getString(R.string.novel_current_chapter_serialize) : getString(R.string.novel_current_chapter);
            chapterText.setText(String.format(formatStr, currentChapter, totalChapter));
        }

        if (totalChapter == 1) {
            chapterText.setVisibility(View.GONE);
        }    }

    @Override
    public void showReadProgress(DataNvlChapterReadProgressInfo progressInfo) {
        chapterReadProgress = progressInfo;
    }

    /**
     * Receives a page of dialogs with the chapter's pay state. A load-more page is appended and
     * shown only in show-all mode. The first page sets the adapter, picks the resume point, places
     * a placeholder or end card, and starts the background for the last shown dialog.
     */
    @Override
    public void showDialogsWithOptions(ArrayList<DataChapterDetail.DialogRespsBean> list, int payType, boolean autoPay,
                                boolean unlocked, int dialogCount, boolean isLoadMore) {
        // An empty or null page switches to the error view at the end and reports the zero-size
        // response.
        if (list != null && list.size() != 0) {
            this.payType = payType;
            this.autoPay = autoPay;
            payDialogShown = unlocked;
            chapterPayStartIndex = dialogCount;
            allDialogs.addAll(list);
            // Load-more pages only grow allDialogs; tap mode reveals them later one by one, and
            // show-all mode inserts them now.
            if (isLoadMore) {
                if (getPresenter().isNeedRefresh()) {
                    showAllDialog();
                }
                return;
            }
            dialogAdapter = getOrCreateDialogAdapter();
            dialogRecyclerView.setAdapter(dialogAdapter);
            // Resumes at the stored dialog: everything up to and including the dialog whose id
            // matches is revealed. For example, ids [5, 8, 12] with stored id 8 reveal 5 and 8.
            // Without a match only the first dialog is shown.
            if (!isPreview) {
                //展示到上次阅读的对话
                int readIndex = 0;
                while (readIndex < list.size()) {
                    if (list.get(readIndex).getDialogId() != chapterReadProgress.getDialogId()) {
                        readIndex++;
                        continue;
                    }
                    for (int i = 0; i <= readIndex; i++) {
                        showingDialogs.add(list.get(i));
                    }
                    break;
                }
                if (showingDialogs.size() == 0) {
                    showingDialogs.add(list.get(0));
                } else {
                    DataChapterDetail.DialogRespsBean lastDialog = showingDialogs.get(showingDialogs.size() - 1);
                    // The last resumed dialog gets merged background material from the presenter,
                    // so the scene matches where reading stopped.
                    getPresenter().mergeDialogMaterial(lastDialog);
                }
                // The resumed position is already the chapter's last dialog, and the chapter is
                // fully fetched and past its pay boundary, so the end card is placed immediately
                // instead of a placeholder.
                if (getPresenter().isAllDialogsLoaded() && showingDialogs.size() == allDialogs.size()
                        && allDialogs.size() >= chapterPayStartIndex) {
                    ChaptersBean bean = getPresenter().getCurrentChapter();
                    if (bean == null) {
                        return;
                    }
                    showDownloadFloat(false);
                    loadChapterEndAd();
                    requestRecommend(1);
                    if (getPresenter().hasMoreChapters()) {
                        dialogAdapter.setChapterInfo(
                                bean.getChapterId(),
                                getPresenter().getNovelTitle(),
                                getPresenter().getChapterIndex(),
                                bean.getCommentCount(),
                                bean.getLikeCount(),
                                bean.getIsLike(),
                                getPresenter().isSerialized(),
                                getPresenter().getCollectCount(),
                                getPresenter().isCollected());
                        showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                                DataChapterDetail.DialogRespsBean.READ_CONTINUE_DIALOG));
                    } else {
                        dialogAdapter.setChapterInfo(
                                bean.getChapterId(),
                                getPresenter().getNovelTitle(),
                                getPresenter().getChapterIndex(),
                                bean.getCommentCount(),
                                bean.getLikeCount(),
                                bean.getIsLike(),
                                getPresenter().isSerialized(),
                                getPresenter().getCollectCount(),
                                getPresenter().isCollected());
                        showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                                DataChapterDetail.DialogRespsBean.READ_OVER_DIALOG));
                    }
                    allDialogLoaded = true;
                    readTipsView.setVisibility(View.GONE);
                    getPresenter().reportReadProgress();
                    if (thanksUsers == null) {
                        getPresenter().loadThankUsers(readedProgressInfo.getNovelId());
                    }
                } else {
                    // Mid-chapter the placeholder marks where the next tap inserts. Read tips
                    // appear only until the first tap stores firstOpenReadNovelAty as false; after
                    // that the download float appears instead.
                    showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                            DataChapterDetail.DialogRespsBean.EMPTY_DIALOG));
                    if ((Boolean) SpUtils.get(this, "firstOpenReadNovelAty", true)) {
                        readTipsView.setVisibility(View.VISIBLE);
                    } else {
                        readTipsView.setVisibility(View.GONE);
                        showDownloadFloat(true);
                    }
                }
                // size - 2 is the last real dialog in both branches, because exactly one trailing
                // item (placeholder or end card) was just added.
                DataChapterDetail.DialogRespsBean bean = showingDialogs.get(showingDialogs.size() - 2);
                // Same halfway-or-finished-or-error pattern as in addNextDialog, but it renders
                // the whole resumed list once via onFirstDialogShown instead of inserting one row.
                animationListener = new UxAnimation.onAnimationListener() {
                    @Override
                    public void onFinished(UxAnimation anim) {
                        if (anim != null && anim.hashCode() != lastAnimationHash) {
                            Logger.debug(logTag, "switch dynamic effect onFinished, type = " + anim.type);
                            lastAnimationHash = anim.hashCode();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFirstDialogShown();
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(UxAnimation anim, float process) {
                        if (anim != null && anim.hashCode() != lastAnimationHash && process > 0.5) {
                            Logger.debug(logTag, "switch dynamic effect onProgress, type = " + anim.type);
                            lastAnimationHash = anim.hashCode();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFirstDialogShown();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(UxAnimation anim, int errorCode) {
                        Logger.debug(logTag, "switch dynamic effect onError");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFirstDialogShown();
                            }
                        });
                    }
                };
                boolean playAnimationSuccess = getPresenter().playBackPic(bean, animationListener);
                getPresenter().playBackMusic(bean);
                if (!playAnimationSuccess) {
                    onFirstDialogShown();
                }
                // Reported as the current dialog right away, before the deferred render, so saved
                // progress points at the resume position.
                getPresenter().setCurrentDialog(bean);
                if (allDialogLoaded) {
                    getPresenter().reportReadProgress();
                }
            } else {
                // Preview always starts at the first dialog followed by the placeholder, and no
                // stored position is used.
                DataChapterDetail.DialogRespsBean bean = list.get(0);
                showingDialogs.add(bean);
                showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                        DataChapterDetail.DialogRespsBean.EMPTY_DIALOG));
                getPresenter().playBackMusic(bean);
                animationListener = new UxAnimation.onAnimationListener() {
                    @Override
                    public void onFinished(UxAnimation anim) {
                        if (anim != null && anim.hashCode() != lastAnimationHash) {
                            Logger.debug(logTag, "switch dynamic effect onFinished, type = " + anim.type);
                            lastAnimationHash = anim.hashCode();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPreviewDialogShown();
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(UxAnimation anim, float process) {
                        if (anim != null && anim.hashCode() != lastAnimationHash && process > 0.5) {
                            Logger.debug(logTag, "switch dynamic effect onProgress, type = " + anim.type);
                            lastAnimationHash = anim.hashCode();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPreviewDialogShown();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(UxAnimation anim, int errorCode) {
                        Logger.debug(logTag, "switch dynamic effect onError");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPreviewDialogShown();
                            }
                        });
                    }
                };
                if (!getPresenter().playBackPic(bean, animationListener)) {
                    onPreviewDialogShown();
                }
            }
            // Prefetch keeps at least 20 fetched dialogs ahead when the chapter is free or
            // unlocked. For example, 30 fetched and 12 showing leaves 18, so more are requested.
            if ((payType == 0 || payDialogShown) && allDialogs.size() - showingDialogs.size() < 20) {
                getPresenter().loadMoreDialogs();
            }
            return;
        }
        chapterText.setVisibility(View.GONE);
        containerLayout.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
        getPresenter().reportError("200-but dialogResps size is 0");
    }

    /**
     * Renders the resumed list in one pass and jumps to its bottom without animation. Show-all
     * mode skips it because showAllDialog drives the list there. The gift for the last real
     * dialog, at size - 2, is shown, and earlier voices are queued.
     */
    private void onFirstDialogShown() {
        if (getPresenter().isNeedRefresh()) {
            return;
        }
        dialogAdapter.setDialogs(showingDialogs);
        dialogAdapter.notifyDataSetChanged();
        dialogLayoutManager.setSmoothScrollEnabled(false);
        dialogLayoutManager.scrollToPosition(showingDialogs.size() - 1);
        // "200-is normal read" goes through reportError as a status label for a successful normal
        // load.
        getPresenter().reportError("200-is normal read");
        isRecycleViewScrolling = false;
        int readIndex = showingDialogs.size() - 2;
        if (readIndex >= 0 && readIndex < showingDialogs.size()) {
            getPresenter().showGiftIfNeeded(showingDialogs.get(readIndex), true);
        }
        getPresenter().playPreviousVoice(showingDialogs);
    }

    /**
     * The preview counterpart: it rebinds the two-item list, releases the tap lock and queues
     * voices, without scrolling or gifts.
     */
    private void onPreviewDialogShown() {
        dialogAdapter.setDialogs(showingDialogs);
        dialogAdapter.notifyDataSetChanged();
        getPresenter().reportError("200-is preview");
        isRecycleViewScrolling = false;
        getPresenter().playPreviousVoice(showingDialogs);
    }

    @Override
    public void showDialogsAt(int state, ArrayList<DataChapterDetail.DialogRespsBean> list) {
        swipeLayout.setRefreshing(false);
        if (list == null) {
            return;
        }
        if (state == 1) {
            swipeLayout.setRefreshEnabled(false);
        } else {
            swipeLayout.setRefreshEnabled(true);
        }
        // Both lists get the earlier dialogs at the front. Scrolling by the prepended count keeps
        // roughly the same content on screen. For example, 10 prepended with item 0 visible
        // scrolls to position 9.
        int firstPosition = dialogLayoutManager.findFirstVisibleItemPosition();
        allDialogs.addAll(0, list);
        showingDialogs.addAll(0, list);
        dialogRecyclerView.scrollToPosition(list.size() + firstPosition - 1);
    }

    @Override
    public void showDialogs(ArrayList<DataChapterDetail.DialogRespsBean> list) {
        allDialogs.addAll(list);
        if (isRecycleViewScrolling) {
            isRecycleViewScrolling = false;
        }
        if (getPresenter().isNeedRefresh()) {
            int insertIndex = showingDialogs.size() - 1;
            showingDialogs.addAll(insertIndex, list);
            // When this insert completes the chapter, isReadOver has already swapped in the end
            // card and rebound the adapter, so the range notify is skipped.
            if (!isPreview && isReadOver()) {
                return;
            }
            dialogAdapter.setDialogs(showingDialogs);
            dialogAdapter.notifyItemRangeInserted(insertIndex, list.size());
        }
    }

    @Override
    public void hideLoading() {
        if (isRecycleViewScrolling) {
            isRecycleViewScrolling = false;
        }
    }

    @Override
    public void setLoading(boolean enabled) {
        swipeLayout.setRefreshEnabled(enabled);
    }

    @Override
    public void setMenuVisible(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    @Override
    public void onVoicePlay(int dialogPosition, String mediaUrl) {
        pendingVoiceHint = true;
        getPresenter().playVoice(mediaUrl, dialogPosition);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back either opens the recommendation dialog or finishes; the back event and read
        // progress are reported in both cases.
        if (id == R.id.iv_noval_back) {
            if (getPresenter().shouldShowBackDialog(currentChapterNum)) {
                showBackDialog();
            } else {
                finish();
            }
            reportBackEvent();
        } else if (id == R.id.iv_novel_more) {
            // In preview, the more button acts as share unless the presenter shows a tip instead.
            // Outside preview, it pauses auto-read and opens the menu.
            if (isPreview) {
                if (!getPresenter().shouldShowTip(true)) {
                    getPresenter().shareNovel();
                }
                if (getPresenter() != null) {
                    HashMap currentParams = getPresenter().buildAnalyticsMap();
                    getPresenter().trackEvent("share", "click_novel_read_share",
                            "1", currentParams);
                }
            } else {
                if (autoPlayController != null) {
                    autoPlayController.pause();
                }
                showMoreMenu();
                if (getPresenter() != null) {
                    HashMap currentParams = getPresenter().buildAnalyticsMap();
                    getPresenter().trackEvent("default", "click_novel_read_more",
                            "1", currentParams);
                }
            }
        } else if (id == R.id.btn_continue_reading) {
            //点击继续阅读 添加下个章节的对话
            if (readedProgressInfo != null) {
                NovelEventTracker.trackNextChapterClick(readedProgressInfo.getNovelId(), readedProgressInfo.getLastReadChapterId(),
                        getCurrentPageId(),
                        getSourcePageId());
            }
            getPresenter().reportReadProgress();
            // Continue reading clears both lists first. If the ad config asks for a single-page
            // ad, the ad is loaded and an ad page is shown before the next chapter; the next
            // chapter then loads from the reward or membership paths. Otherwise the next chapter
            // loads now and the title-bar buttons are restored.
            refresh();
            //获取到广告配置信息 且是单页广告 拉取单页广告并追加广告页
            if (adShowConfig != null && adShowConfig.getDisplayResp() != null
                    && adShowConfig.getDisplayResp().isSinglePageAdv()) {
                DataNovelAdShowConfig.DisplayResp displayResp = adShowConfig.getDisplayResp();
                loadSinglePageAd(displayResp);
                appendAdDialog(displayResp);
            } else {
                getPresenter().goNextChapter();
                getPresenter().resetGiftView();
                restoreAdViews();

            }
        } else if (id == R.id.civ_author_headimg ||
                id == R.id.tv_author_name || id == R.id.tv_author_intro) {
            // Any of the three author views opens the author profile after saving progress.
            getPresenter().reportReadProgress();
            getPresenter().openAuthorProfile();
        } else if (id == R.id.lly_feed_author_container) {
            getPresenter().reportReadProgress();
            getPresenter().showGiftPanel();
            if (getPresenter() != null) {
                HashMap currentParams = getPresenter().buildAnalyticsMap();
                getPresenter().trackEvent("default", "click_novel_read_bottom_reward",
                        "1", currentParams);
            }
        } else if (id == R.id.rl_chapter_comment_container) {
            openChapterComment();
        } else if (id == R.id.rl_chapter_like_container) {
            //点赞
            if (readedProgressInfo != null) {
                NovelEventTracker.trackLikeClick(readedProgressInfo.getNovelId(), readedProgressInfo.getLastReadChapterId(),
                        getCurrentPageId(),
                        getSourcePageId());
            }
            getPresenter().likeCurrentChapter();
        } else if (id == R.id.rl_novel_collect_container) {
            // Collect toggles through the presenter. The event key is chosen from the detail's
            // collected state as read right after the call.
            getPresenter().collectNovel(true, false);
            if (getPresenter() != null) {
                HashMap currentParams = getPresenter().buildAnalyticsMap();
                if (getPresenter().getNovelDetail() != null) {
                    String eventKey = getPresenter().getNovelDetail().isCollected() ? "click_novel_read_bottom_cancelcollect_novel"
                            : "click_novel_read_bottom_collect_novel";
                    getPresenter().trackEvent("default", eventKey,
                            "1", currentParams);
                }
            }
        } else if (id == R.id.iv_novel_chapter_share) {
            // Sets the static GuideConfig flag, so the share hint icon no longer appears in
            // parseIntentData or restoreAdViews, and stops and hides it now.
            getPresenter().shareNovel();
            getPresenter().reportReadProgress();
            GuideConfig.enabled = true;

            if (shareIconAnimation != null) {
                shareIconAnimation.cancel();
                shareIconAnimation = null;
            }

            shareIconView.clearAnimation();
            shareIconView.setVisibility(View.GONE);

            if (getPresenter() != null) {
                HashMap currentParams = getPresenter().buildAnalyticsMap();
                getPresenter().trackEvent("share", "click_novel_read_share",
                        "1", currentParams);
            }
        } else if (id == R.id.iv_guide_download_kilanovel_float) {
            // The download float opens or downloads the companion app and reports the click with
            // type "1".
            GuideDownloadHelper.openOrDownloadKilaApp(this);
            reportClickEvent("read_susdl_click", "1");
        } else if (id == R.id.tv_change_novel_recommend || id == R.id.iv_change_novel_recommend) {
            //刷新推荐数据
            requestRecommend(3);
            reportNovelEvent("recommend_chapter_change_click");
        }
    }

    /**
     * Brings back the title-bar buttons hidden while a single-page ad was shown. The share hint
     * returns only while GuideConfig.enabled is false, and its animation restarts if it still
     * exists.
     */
    private void restoreAdViews() {
        if (shareButton.getVisibility() == View.GONE) {
            shareButton.setVisibility(View.VISIBLE);
        }
        if (moreButton.getVisibility() == View.GONE) {
            moreButton.setVisibility(View.VISIBLE);
        }

        if (GuideConfig.enabled) {
            shareIconView.setVisibility(View.GONE);
        } else {
            shareIconView.setVisibility(View.VISIBLE);
            if (shareIconAnimation != null) {
                shareIconView.startAnimation(shareIconAnimation);
            }
        }
    }

    /**
     * Builds an ad page from the display config's text, name and head image and appends it to
     * allDialogs. The adapter is pointed at allDialogs, which refresh just emptied, so the ad page
     * is the only row.
     */
    private void appendAdDialog(DataNovelAdShowConfig.DisplayResp displayRes) {
        DataChapterDetail.DialogRespsBean adDialog = new DataChapterDetail.DialogRespsBean(
                DataChapterDetail.DialogRespsBean.READ_AD_PAGE);
        adDialog.setContent(displayRes.getDesc());
        DataChapterDetail.DialogRespsBean.RoleRespBean roleResp = new DataChapterDetail.DialogRespsBean.RoleRespBean();
        roleResp.setName(displayRes.getName());
        roleResp.setCoverPicUrl(displayRes.getHeadUrl());
        adDialog.setRoleResp(roleResp);
        allDialogs.add(adDialog);
        dialogAdapter.setDialogs(allDialogs);
    }

    private void openChapterComment() {
        // Saves progress and opens the comment page for the current chapter through a deep link
        // built from the chapter and novel ids; with no current chapter only the tracking and
        // progress report run.
        if (readedProgressInfo != null) {
            NovelEventTracker.trackCommentClick(readedProgressInfo.getNovelId(), readedProgressInfo.getLastReadChapterId(),
                    getCurrentPageId(),
                    getSourcePageId());
        }
        getPresenter().reportReadProgress();
        ChaptersBean chapter = getPresenter().getCurrentChapter();
        if (chapter != null) {
            long chapterId = chapter.getChapterId();
            //打开评论
            SchemeJumpUtil.openUrl(ReadNovelActivity.this,
                    DeepLinkBuilder.buildCommentUrl(
                            1,
                            chapterId,
                            getPresenter().getNovelId(),
                            chapterId,
                            23,
                            chapterId,
                            23,
                            1,
                            "\u8be6\u60c5"));
        }
    }

    /**
     * Builds the bottom sheet menu. The habit item names the mode to switch to, and the
     * gift-effect and collect items reflect their state at the moment the menu opens.
     */
    private void showMoreMenu() {
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        final int habit = getReadHabit();
        final boolean giftEffectOn = (Boolean) SpUtils.get(this, AppConstants.novelShowGiftAnimationKey, true);
        String[] titles = new String[]{
                getString(R.string.novel_news_detail),
                getString(R.string.cur_chapter_comment),
                getString(R.string.feed),
                getHabitText(habit),
                getString(R.string.novel_re_read),
                giftEffectOn
                        ? getString(R.string.novel_close_gift_effect)
                        : getString(R.string.novel_open_gift_effect),
                getPresenter().isCollected() ? (getString(R.string.collected)) : (getString(R.string.collect_novel))};

        sheet.setItems(titles, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch treats the clicked view's id as the item's position in titles, so
                // cases 0 to 6 must follow the order of the array above.
                switch (view.getId()) {
                    case 0://小说详情
                        getPresenter().openNovelDetails();
                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            getPresenter().trackEvent("default", "click_novel_read_more_novel_chapter",
                                    "1", currentParams);
                        }
                        break;
                    case 1://章节评论
                        openChapterComment();

                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            getPresenter().trackEvent("default", "click_novel_read_more_chapter_comment",
                                    "1", currentParams);
                        }
                        break;
                    case 2://feed
                        getPresenter().showGiftPanel();
                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            getPresenter().trackEvent("default", "click_novel_read_more_reward",
                                    "1", currentParams);
                        }
                        break;
                    case 3://阅读习惯切换
                        // Uses the habit read when the menu opened, and onHabitSelected switches
                        // to the other mode.
                        onHabitSelected(habit);
                        break;
                    case 4://重新阅读
                        // Rereading clears the lists, detaches the animation listener, clears the
                        // background music and reloads the first page. Auto-read is stopped so it
                        // doesn't continue from the old position.
                        refresh();
                        playMedia(null, null);
                        getPresenter().setBackMusic((String) null);
                        getPresenter().loadFirstPage();
                        getPresenter().reportReadProgress();
                        if (autoPlayController != null) {
                            autoPlayController.stop();
                        }

                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            getPresenter().trackEvent("default", "click_novel_read_more_chapter_reread",
                                    "1", currentParams);
                        }
                        break;
                    case 5://礼物动画
                        // Stores the opposite of the value captured when the menu opened, so the
                        // item works as a toggle.
                        SpUtils.put(ReadNovelActivity.this, AppConstants.novelShowGiftAnimationKey, Boolean.valueOf(!giftEffectOn));
                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            String eventName = giftEffectOn
                                    ? "click_novel_read_more_gift_effects_off"
                                    : "click_novel_read_more_gift_effects_on";
                            getPresenter().trackEvent("default", eventName,
                                    "1", currentParams);
                        }
                        break;
                    case 6://收藏
                        getPresenter().collectNovel(true, true);
                        if (getPresenter() != null) {
                            HashMap currentParams = getPresenter().buildAnalyticsMap();
                            if (getPresenter().getNovelDetail() != null) {
                                String eventKey = getPresenter().getNovelDetail().isCollected() ? "click_novel_read_more_cancelcollect_novel"
                                        : "click_novel_read_more_collect_novel";
                                getPresenter().trackEvent("default", eventKey,
                                        "1", currentParams);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every item closes the sheet after its action.
                sheet.dismiss();
            }
        });
        sheet.setCancelButton(getApplication().getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sheet != null) {
                            sheet.dismiss();
                        }
                    }
                });

        // Applies the menu animation style before showing.
        setupMenuWindow(sheet);
        sheet.showWithAnim(true);
    }

    /**
     * Turns touches on the reading area into taps that reveal the next dialog, after filtering out
     * overlays and modes where touches must behave normally. The order of checks matters: popups
     * and guides are cleared first, the gesture detector sees most touches, and the tap lock then
     * decides whether the list receives the touch at all.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //若弹框展示，点击隐藏
        if (closeGiftPopup != null && closeGiftPopup.isShowing()) {
            // A touch anywhere closes the close-gift tip and restores the window alpha dimmed by
            // startPlay; the touch itself still goes through.
            closeGiftPopup.dismiss();
            setWindowAlpha(1f);
            return super.dispatchTouchEvent(event);
        }

        // The comment guide disappears on the first touch and a stored flag keeps it from
        // appearing again.
        if (commentGuide != null && commentGuide.getView().getVisibility() == View.VISIBLE) {
            rootLayout.removeView(commentGuide.getView());
            SpUtils.put(this, "first_show_read_novel_comment_guide", Boolean.valueOf(false));
        }
        //直播推荐区域点击
        if (DensityUtils.isInView(liveRoomView, (int) event.getRawX(), (int) event.getRawY())) {
            return super.dispatchTouchEvent(event);
        }

        //消息分发给手势触摸事件
        gestureDetector.onTouchEvent(event);
        if (DensityUtils.isInView(audioView, (int) event.getRawX(), (int) event.getRawY())) {
            return super.dispatchTouchEvent(event);
        }

        // While a reveal is in flight the touch is consumed without reaching the views. A second
        // tap then can't append twice, and the list can't scroll mid-insert.
        if (isRecycleViewScrolling) {
            Logger.error(logTag, "RecycleView is scrolling, just return true");
            return true;
        }
        // Nothing has loaded yet, so touches go to the views normally.
        if (showingDialogs.size() == 0) {
            isRecycleViewScrolling = false;
            Logger.error(logTag, "currentShowDialogList size is 0, return super");
            return super.dispatchTouchEvent(event);
        }
        //全部对话展示完毕
        if (isPreview) {
            // Both branches use the same test: once the chapter is fully shown and marked
            // finished, touches behave normally so the end card's buttons and scrolling work.
            if (showingDialogs.size() == allDialogs.size() + 1 && allDialogLoaded) {
                isRecycleViewScrolling = false;
                Logger.error(logTag, "preview novel, all dialogs are loaded, return super");
                return super.dispatchTouchEvent(event);
            }
        } else {
            if (showingDialogs.size() == allDialogs.size() + 1 && allDialogLoaded) {
                isRecycleViewScrolling = false;
                Logger.error(logTag, "read novel, all dialogs are loaded, return super");
                return super.dispatchTouchEvent(event);
            }
        }
        // While the comment sheet is open, touches on the activity are consumed.
        if (commentFragmentShowing) {
            Logger.error(logTag, "comment fragment is showing, just return true");
            return true;
        }

        //点击对话评论按钮
        if (isTouchCommentView(event)) {
            isRecycleViewScrolling = false;
            return super.dispatchTouchEvent(event);
        }

        //点击下载引导浮框
        if (isTouchDownloadFloat(event)) {
            isRecycleViewScrolling = false;
            return super.dispatchTouchEvent(event);
        }
        //点击对话礼物按钮
        if (isTouchGiftView(event)) {
            isRecycleViewScrolling = false;
            if (autoPlayController != null) {
                autoPlayController.pause();
            }
            return super.dispatchTouchEvent(event);
        }

        //点击收藏浮框
        if (isTouchFavoriteFloat(event)) {
            isRecycleViewScrolling = false;
            return super.dispatchTouchEvent(event);
        }

        if (DensityUtils.isInView(voiceHintView, (int) event.getRawX(), (int) event.getRawY())) {
            return super.dispatchTouchEvent(event);
        }

        // Show-all mode uses normal scrolling when the chapter is free or unlocked. A locked paid
        // chapter in show-all mode falls through to tap handling.
        if (getPresenter().isNeedRefresh()) {
            if (payType > 0 && payDialogShown) {
                return super.dispatchTouchEvent(event);
            } else if (payType == 0) {
                return super.dispatchTouchEvent(event);
            }
        }

        // During auto-read the controller reveals dialogs, so touches are not taken as taps.
        if (autoPlayController != null && autoPlayController.isRunning()) {
            return super.dispatchTouchEvent(event);
        }

        //点击自动阅读控制栏
        if (isTouchAutoReadBar(event)) {
            isRecycleViewScrolling = false;
            return super.dispatchTouchEvent(event);
        }

        // Screen location of the title bar, used to ignore taps on or above it.
        int[] titleBarLocations = new int[2];
        titleBarLayout.getLocationOnScreen(titleBarLocations);
        switch (event.getAction()) {
            // Down records time and position, and in manual tap mode, outside preview, schedules
            // the habit Runnable as a 500 ms long-press.
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (!getPresenter().isNeedRefresh() && !isPreview) {
                    containerRelativeLayout.postDelayed(habitRunnable, 500);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX(), y = event.getY();
                if (!getPresenter().isNeedRefresh()) {
                    // Movement over 50 px on either axis cancels the long-press.
                    boolean delta = Math.abs(x - touchDownX) > 50 || Math.abs(y - touchDownY) > 50;
                    if (delta) {
                        containerRelativeLayout.removeCallbacks(habitRunnable);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                long timeInterval = System.currentTimeMillis() - touchDownTime;
                float upY = event.getY();
                // A tap is a release within 500 ms, with under 50 px of vertical travel, below the
                // title bar. For example, down at y=900 and up at y=920 after 200 ms reveals the
                // next dialog.
                if (timeInterval < 500 && Math.abs(upY - touchDownY) < 50 &&
                        event.getY() > titleBarLocations[1] + titleBarLayout.getHeight()) {//点击位置在标题栏以下
                    // 该标志在 RecyclerView 的滑动状态变为 SCROLL_STATE_IDLE 时重置
                    isRecycleViewScrolling = true;
                    addNextDialog();
                }
                if (!getPresenter().isNeedRefresh()) {
                    containerRelativeLayout.removeCallbacks(habitRunnable);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture releases the lock and drops any pending long-press.
                isRecycleViewScrolling = false;
                if (!getPresenter().isNeedRefresh()) {
                    containerRelativeLayout.removeCallbacks(habitRunnable);
                }
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }


    //点击收藏浮框
    private boolean isTouchFavoriteFloat(MotionEvent event) {
        // True only for a visible float containing the event point; a detached, nulled float never
        // matches.
        if (favoriteButton == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        return favoriteButton.getVisibility() == View.VISIBLE
                && DensityUtils.isInView(favoriteButton, (int) x, (int) y);

    }


    /**
     * Walks the attached rows and asks the adapter for each holder's content view; a hit on any of
     * them counts as a comment tap.
     */
    private boolean isTouchCommentView(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (dialogAdapter != null && dialogRecyclerView != null) {
            int itemCount = dialogRecyclerView.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View child = dialogLayoutManager.getChildAt(i);
                if (child != null) {
                    RecyclerView.ViewHolder holder = dialogRecyclerView.getChildViewHolder(child);
                    View comment = dialogAdapter.getContentView(holder);
                    if (comment != null && DensityUtils.isInView(comment, (int) x, (int) y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Same walk as isTouchCommentView, but it tests the view returned by the adapter's
     * getVoiceView for each holder.
     */
    private boolean isTouchGiftView(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (dialogAdapter != null && dialogRecyclerView != null) {
            int itemCount = dialogRecyclerView.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View child = dialogLayoutManager.getChildAt(i);
                if (child != null) {
                    RecyclerView.ViewHolder holder = dialogRecyclerView.getChildViewHolder(child);
                    View gift = dialogAdapter.getVoiceView(holder);
                    if (gift != null && DensityUtils.isInView(gift, (int) x, (int) y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isTouchDownloadFloat(MotionEvent event) {
        // Only a visible download float counts, so a hidden one doesn't block taps at its
        // position.
        if (downloadFloatView == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        return downloadFloatView.getVisibility() == View.VISIBLE && DensityUtils.isInView(downloadFloatView, (int) x, (int) y);
    }

    /**
     * Read from the bundle in parseIntentData. It turns off the resume position, pay flow,
     * favorite float, gift display and habit long-press.
     */
    private boolean isPreview;//true 是体验小说
    /**
     * Manual reveals since the last refresh; appendDialog uses it to time the habit dialog and the
     * comment guide.
     */
    private int idleDialogCount;

    public void onEventMainThread(FollowChangeEvent event) {
        // Events posted by this same instance, matched by hash, are ignored. Otherwise, a like
        // change for the chapter on screen updates the end card with state 1 when liked and 2 when
        // not, plus the new count.
        if (event != null && event.getSenderHash() != hashCode()) {
            long targetId = event.getTargetId();
            ChaptersBean bean = getPresenter().getCurrentChapter();
            if (dialogAdapter != null && bean != null && targetId == bean.getChapterId()) {
                dialogAdapter.setCounts(event.isLiked() ? 1 : 2, (int) event.getLikeCount());
                dialogAdapter.notifyItemChanged(findChapterEndPosition());
            }
        }
    }

    @Override
    public void refresh() {
        allDialogs.clear();
        showingDialogs.clear();
        allDialogLoaded = false;
        idleDialogCount = 0;
        getPresenter().setNeedRefresh(false);
        if (dialogAdapter != null) {
            if (dialogRecyclerView.isComputingLayout()) {
                dialogRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        dialogAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                dialogAdapter.notifyDataSetChanged();
            }
        }
        getPresenter().resetGiftView();
    }

    @Override
    public void showFeed(DataNovelFeed novelFeed) {
        FeedEntry feedEntry = new FeedEntry();
        feedEntry.feed = novelFeed;
        feedEntry.label = PAGE_ID;
        getOrCreateDialogAdapter().setReadCallback(feedEntry);
        getOrCreateDialogAdapter().notifyDataSetChanged();
    }

    @Override
    public void showChapter(ChaptersBean bean) {
        if (dialogAdapter != null) {
            dialogAdapter.setCounts(bean.getIsLike(), bean.getLikeCount());
            dialogAdapter.notifyItemChanged(findChapterEndPosition());
        }
    }

    @Override
    public void hideDialog() {
        removeBlankDialog();
        commentFragmentShowing = false;
    }

    @Override
    public void scrollToPosition(int commentCount) {
        int blankIndex = pendingBlankIndex;
        if (blankIndex != -1) {
            if (dialogAdapter != null) {
                blankIndex--;
                dialogAdapter.updateCommentCount(commentCount, blankIndex);
            }
        }
    }

    public void unregisterEventBus() {
        // Safe to call repeatedly; the flag makes only the first call unregister.
        if (isEventRegistered) {
            BusProvider.getInstance().unregister(this);
            isEventRegistered = false;
        }
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showLongPicWaiting() {
        hideLongPicWaiting();
        if (!isFinishing() && !isActivityDestoryed()) {
            try {
                showWaitingDialog(R.string.long_pic_is_creating);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void hideLongPicWaiting() {
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void showLongPicShare(final DataLongPicShare dataLongPicShare, final String userName) {
        // Posted to the UI thread because the presenter may call from elsewhere. The bus is
        // unregistered before the long-image page opens. Chapter id 0 is used when no current
        // chapter exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLongPicWaiting();
                unregisterEventBus();
                long chapterId = 0;
                if (getPresenter().getCurrentChapter() != null) {
                    chapterId = getPresenter().getCurrentChapter().getChapterId();
                }
                Bundle bundle = LongPicFragment.createArguments(dataLongPicShare, userName, chapterId, null);
                ContainerActivity.startFragment(ReadNovelActivity.this, LongPicFragment.class, bundle);
            }
        });
    }

    @Override
    public void showLongPicFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLongPicWaiting();
                showToast(R.string.create_long_pic_failed);
            }
        });
    }


    @Subscribe
    public void onShareResult(ShareEvent shareEvent) {
        if (shareEvent.getRequestHash() != 0 && shareEvent.getRequestHash() != hashCode()) {
            return;
        }
        int shareResultStateCode = 0;
        switch (shareEvent.getType()) {
            case 0:
                shareResultStateCode = 1;
                if (getPresenter() != null) {
                    RoomStatReporter.report(21,
                            getPresenter().getCurrentChapterId(), 8, 0, PAGE_ID);
                }
                Logger.error(logTag, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + shareEvent.getPlatform() + " " + shareEvent.getRequestHash());
                showToast(R.string.share_success);
                // Platform codes 2 to 5 map to named channels, and any other code keeps the
                // default "weibo".
                String successChnnel = "weibo";
                switch (shareEvent.getPlatform()) {
                    case 3:
                        successChnnel = "wechat_timeline";
                        break;
                    case 5:
                        successChnnel = "qqZone";
                        break;
                    case 4:
                        successChnnel = "qq";
                        break;
                    case 2:
                        successChnnel = "wechat";
                        break;
                }
                StatisticsUtils.onEventValue(this, "click_share_article_success", successChnnel);
                break;
            case 1:
                shareResultStateCode = 2;
                Exception exception = shareEvent.getException();
                Logger.error(logTag, "onSha\u0192reResult#ShareBusEvent.TYPE_FAILURE " + shareEvent.getPlatform() + " " + exception.toString());
                ToastUtils.showShortToast(getString(R.string.share_fail));
                break;
            case 2:
                shareResultStateCode = 3;
                Logger.error(logTag, "onShareResult#ShareBusEvent.TYPE_CANCEL " + shareEvent.getPlatform() + " ");
                ToastUtils.showShortToast(getString(R.string.share_cancel));
                break;
            case 5:
                getPresenter().createLongPicShare();
                break;
            default:
                break;
        }
        Logger.error(logTag, "小说分享结果：shareResult=" + shareResultStateCode);
    }

    /**
     * Created in parseIntentData and restarted in restoreAdViews; cancelled when sharing or on
     * destroy.
     */
    private Animation shareIconAnimation;

    @Override
    protected void onDestroy() {
        if (isEventRegistered) {
            BusProvider.getInstance().unregister(this);
            isEventRegistered = false;
        }
        super.onDestroy();

        if (shareIconAnimation != null) {
            shareIconAnimation.cancel();
            shareIconAnimation = null;
        }

        if (audioView != null) {
            audioView.stopRotate();
        }
        if (habitDialog != null) {
            if (habitDialog.isShowing()) {
                habitDialog.dismiss();
            }
            habitDialog = null;
        }
        if (containerRelativeLayout != null && habitRunnable != null) {
            containerRelativeLayout.removeCallbacks(habitRunnable);
        }
        if (showAllTipAnimator != null) {
            if (showAllTipAnimator.isRunning()) {
                showAllTipAnimator.end();
            }
            showAllTipAnimator = null;
        }

        if (adManager != null) {
            adManager.destroy();
        }

        GiftDataCache.getInstance().release();
    }

    private static void setupMenuWindow(Dialog dialog) {
        // Sets the menu animation and the window's y offset to the display height in pixels;
        // nothing happens when the dialog has no window.
        Window popDialogWindow = dialog.getWindow();
        if (popDialogWindow != null) {
            popDialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = popDialogWindow.getAttributes();
            lp.x = 0;
            int dialogHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.y = dialogHeight;
        }
    }

    @Override
    public void onDialogClick(final DataChapterDetail.DialogRespsBean dialog, final int position, final boolean haveGift) {
        commentFragmentShowing = true;
        if (pendingBlankIndex != -1) {
            removeBlankDialog();
        }
        if (autoPlayController != null) {
            autoPlayController.pause();
        }
        insertBlankDialog(position);
        dialogLayoutManager.scrollToPositionWithOffset(pendingBlankIndex, ScreenUtils.dp2px(this, 83));
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showCommentDialog(dialog, getSupportFragmentManager(), position, ReadNovelActivity.this, haveGift);
            }
        }, 200);
        getPresenter().reportReadProgress();
    }

    private void insertBlankDialog(int position) {
        // The spacer goes one below the clicked row, and its index is kept for removal and
        // comment-count updates.
        final DataChapterDetail.DialogRespsBean blankDialog = new DataChapterDetail.DialogRespsBean(
                DataChapterDetail.DialogRespsBean.READ_NOVEL_BLANK_DIALOG);
        pendingBlankIndex = position + 1;
        dialogAdapter.insertBlankDialog(blankDialog, pendingBlankIndex);
    }

    private void removeBlankDialog() {
        // Removes the spacer through the adapter and resets the index to -1; a no-op when none
        // exists.
        if (pendingBlankIndex != -1) {
            dialogAdapter.removeBlankDialog(pendingBlankIndex);
            pendingBlankIndex = -1;
        }
    }

    public void onEventMainThread(FlagHolder loadingHolder) {
        // Bus event toggling the generic waiting dialog.
        if (loadingHolder.getFlag()) {
            showWaitingDialog();
        } else {
            dismissWaitingDialogIfShowing();
        }
    }

    @Override
    public void onPayResult(String message, boolean isAutoPay) {
        handlePayResult(message, isAutoPay);
    }

    @Override
    public void onMediaMuteChanged(final int audioPlayState, boolean isMute) {
        if (audioView != null) {
            if (audioPlayState == -1 && voiceHintView.getVisibility() == View.VISIBLE) {
                voiceHintView.setVisibility(View.GONE);
            }

            audioView.setStatus(audioPlayState, isMute);
        }
    }

    private boolean pendingVoiceHint;
    private boolean voiceHintShown;

    @Override
    public void onMediaStateChanged(int targetPosition, int voiceState) {
        // When voice enters state 1 and the player isn't paused, the hint appears after a voice
        // the reader started by hand, or once for the first voice otherwise. The favorite float is
        // hidden each time the hint appears.
        if (voiceState == 1 && !getPresenter().getMediaPlayer().isPaused()) {
            if (pendingVoiceHint) {
                voiceHintView.setVisibility(View.VISIBLE);
                hideFavoriteAfterAnimation();
                pendingVoiceHint = false;
            } else if (!voiceHintShown) {
                voiceHintView.setVisibility(View.VISIBLE);
                hideFavoriteAfterAnimation();
                voiceHintShown = true;
            }
        }

        // The adapter marks which row is playing, whatever the state.
        getOrCreateDialogAdapter().setAudioPlaying(targetPosition, voiceState);
    }


    @Override
    public void onPlayStatusChanged(boolean isEnterBackgroud) {
        getPresenter().setMusicPlaying(isEnterBackgroud);
        if (isEnterBackgroud) {
            onMediaMuteChanged(-3, getPresenter().getMediaPlayer().isPaused());
        }
    }

    /**
     * 处理返回 系统返回键盘或者标题栏返回
     */
    @Override
    public void onBackPressed() {
        // Shared with the title-bar back button: the recommendation dialog may replace finishing,
        // and the back event is reported either way.
        if (getPresenter().shouldShowBackDialog(currentChapterNum)) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
        reportBackEvent();
    }


    private RecommendDialog recommendDialog;

    /**
     * 返回时展示推荐弹框
     */
    private void showBackDialog() {
        // The dialog is shown before type-2 recommendations are requested; showRecommendList fills
        // it only if it is still showing when they arrive.
        recommendDialog = new RecommendDialog(this);
        recommendDialog.setListener(this);
        recommendDialog.show();
        requestRecommend(2);
    }

    /**
     * 返回按钮上埋点
     */
    private void reportBackEvent() {
        //阅读小说返回按钮埋点
        if (readedProgressInfo != null) {
            // Reports the back event with the last-read chapter, then saves progress.
            NovelEventTracker.trackChapterDefault(readedProgressInfo.getNovelId(), readedProgressInfo.getLastReadChapterId(),
                    "novel_read_back",
                    getCurrentPageId(), getSourcePageId());
        }
        getPresenter().reportReadProgress();
    }

    @Override
    public void setStatus(boolean isCollected, int collectCount) {
        if (isActivityDestoryed() || dialogAdapter == null) {
            return;
        }

        dialogAdapter.setBottomTip(collectCount, isCollected);
        if (dialogRecyclerView.isComputingLayout()) {
            dialogRecyclerView.post(getRefreshRunnable());
        } else {
            dialogAdapter.notifyItemChanged(findChapterEndPosition());
        }
        reportCollectEvent(isCollected);
        if (isCollected) {
            if (favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE) {
                favoriteButton.getFavoriteButton().setCollected(isCollected);
                hideFavoriteAfterAnimation();
            }
        }
    }

    private int findChapterEndPosition() {
        // Returns the first index whose role id equals the continue or read-over marker, or 0 when
        // the list is empty or has no end card, so the notify then targets row 0.
        if (showingDialogs == null || showingDialogs.size() == 0) {
            return 0;
        } else {
            for (int i = 0; i < showingDialogs.size(); i++) {
                if (showingDialogs.get(i) != null) {
                    long roleId = showingDialogs.get(i).getRoleId();
                    if (roleId == DataChapterDetail.DialogRespsBean.READ_CONTINUE_DIALOG ||
                            roleId == DataChapterDetail.DialogRespsBean.READ_OVER_DIALOG) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    //同步小说收藏状态及收藏数
    public void onEventMainThread(NovelDetailHolder viewHolder) {
        // Syncs collection state changed on another screen. Nothing changes when the states
        // already match. Otherwise the local count moves by one, for example 120 becoming 121 on
        // collect, and setStatus redraws.
        if (viewHolder == null) {
            return;
        }
        DataNovelDetail dataNovelDetail = viewHolder.getNovelDetail();
        if (dataNovelDetail == null) {
            return;
        }

        if (getPresenter().isCollected() == dataNovelDetail.isCollected()) {
            return;
        }

        DataNovelDetailWithUserInfo dataNovelInfoWithUserInfo = getPresenter().getNovelDetail();
        if (dataNovelInfoWithUserInfo == null) {
            return;
        }

        int collectCount = dataNovelInfoWithUserInfo.getCollectCount();
        dataNovelInfoWithUserInfo.setCollected(dataNovelDetail.isCollected());

        if (dataNovelDetail.isCollected()) {
            collectCount++;
        } else {
            collectCount--;
        }
        dataNovelInfoWithUserInfo.setCollectCount(collectCount);
        setStatus(dataNovelInfoWithUserInfo.isCollected(), dataNovelInfoWithUserInfo.getCollectCount());
    }

    public void onReadReset() {
    }

    //-------------------------------广告位开始-----------------------------------------//
    private int pendingAdType;

    /**
     * After a membership is joined, both ad flags are turned off. An end-of-chapter ad (type 1) is
     * removed from the adapter; a single-page ad (type 2) is dropped by clearing allDialogs and
     * going to the next chapter.
     */
    public void onEventMainThread(GuardGroupJoinedEvent event) {
        Logger.debug(logTag, "onEventMainThread: 收到办理会员成功的event，关闭广告 " + pendingAdType);
        updateAdDisplay(false, false);

        if (pendingAdType == 1) {
            dialogAdapter.setExpressAd((TTNativeExpressAd) null, pendingAdType);
        } else if (pendingAdType == 2) {
            allDialogs.clear();
            getPresenter().goNextChapter();
            restoreAdViews();
        }
    }

    public NovelDialogAdapter getOrCreateDialogAdapter() {
        // Created lazily, so showFeed can run before the first page of dialogs. The preview flag
        // is captured at creation.
        if (dialogAdapter == null) {
            dialogAdapter = new NovelDialogAdapter(this, isPreview, adManager);
            dialogAdapter.setDialogActionListener(this);
        }
        return dialogAdapter;
    }

    /**
     * Loads express and reward video ads and reports back through the AdEventListener methods.
     */
    private AdHandler adManager;
    private View downloadFloatView;
    /**
     * Delivered by showAdConfig. Its display flags decide end-of-chapter and single-page ads and
     * are changed in memory by updateAdDisplay.
     */
    private DataNovelAdShowConfig adShowConfig;
    /**
     * Set by onRewardVideoResult and shown by onRewardVideoReady.
     */
    private TTRewardVideoAd rewardVideoAd;


    @Override
    public void stopPlay() {
        if (autoPlayController != null && !allDialogLoaded) {
            autoPlayController.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return autoPlayController != null && autoPlayController.isRunning();
    }

    @Override
    public void showAdConfig(DataNovelAdShowConfig dataNovelAdShowConfig) {
        this.adShowConfig = dataNovelAdShowConfig;
        Logger.debug(logTag, adShowConfig.toString());
    }

    @Override
    public void showRecommendList(int type, List<DataNovelInfo> recommendList) {
        if (type == 1 || type == 3) {
            if (dialogAdapter != null) {
                dialogAdapter.setNovelInfos(recommendList);
                if (dialogRecyclerView.isComputingLayout()) {
                    dialogRecyclerView.post(getRefreshRunnable());
                } else {
                    dialogAdapter.notifyItemChanged(findChapterEndPosition());
                }
                if (recommendList != null && recommendList.size() > 0) {
                    reportNovelEvent("recommend_chapter_novel_show");
                }
            }
        } else {
            RecommendDialog tempDialog = recommendDialog;
            if (tempDialog != null && tempDialog.isShowing()) {
                tempDialog.setNovels(recommendList);
            }
            reportNovelEvent("recommend_window_show");
        }

    }

    @Override
    public void onExpressAdResult(TTNativeExpressAd expressAd, int position) {
        pendingAdType = position;
        if (dialogAdapter != null) {
            dialogAdapter.setExpressAd(expressAd, position);
            if (dialogRecyclerView.isComputingLayout()) {
                dialogRecyclerView.post(getRefreshRunnable());
            } else {
                dialogAdapter.notifyItemChanged(findChapterEndPosition());
            }
        }
        if (position == 2) {
            if (adShowConfig != null && adShowConfig.getDisplayResp() != null) {
                updateAdDisplay(adShowConfig.getDisplayResp().isChapterEndAdv(), false);
            }
            shareButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            swipeLayout.setRefreshEnabled(false);

            getPresenter().setMusicPlaying(true);

            onMediaMuteChanged(-1, false);//停止媒体播放
            if (shareIconView.getVisibility() == View.VISIBLE) {

                shareIconView.clearAnimation();
                shareIconView.setVisibility(View.GONE);
            }
        }

        reportAdEventWithStatus("adsdk", "oceanengine_loadad_returns", getAdPageId(position), getAdSlotId(position), "", "",
                expressAd == null ? "0" : "1");
    }

    @Override
    public void onExpressAdShow(int adType) {
        reportAdEvent("adsdk", "oceanengine_adshow", getAdPageId(adType), getAdSlotId(adType), "3", "");
    }

    @Override
    public void onRewardVideoReady(boolean isFinished, int adType) {
        if (isFinished && rewardVideoAd != null) {
            // 打开视频广告页面播放视频
            adManager.showRewardVideo(rewardVideoAd, ReadNovelActivity.this);
        }
    }

    @Override
    public void onRewardVideoClose(int adType) {
        reportAdEvent("adsdk", "reward_gift", getAdPageId(adType), getRewardVideoSlotId(), "", "");
    }

    private void updateAdDisplay(boolean show, boolean battle) {
        // Mutates the in-memory display config: the first flag is end-of-chapter ads, the second
        // single-page ads.
        if (adShowConfig != null && adShowConfig.getDisplayResp() != null) {
            DataNovelAdShowConfig.DisplayResp display = adShowConfig.getDisplayResp();
            display.setChapterEndAdv(show);
            display.setSinglePageAdv(battle);
            adShowConfig.setDisplayResp(display);
        }
    }


    @Override
    public void onRewardVideoComplete(int adType) {
        ToastUtils.showToast(getString(R.string.no_ad_within_an_hour_tips));
        updateAdDisplay(false, false);
        if (adType == 1) {
            dialogAdapter.setExpressAd((TTNativeExpressAd) null, adType);
        } else if (adType == 2) {
            allDialogs.clear();
            getPresenter().goNextChapter();
            restoreAdViews();
        }
    }

    @Override
    public void onExpressAdClick(int position) {
        reportAdEvent("adsdk", "oceanengine_ad_click", getAdPageId(position), getAdSlotId(position), "1", "");
    }

    @Override
    public void onRewardVideoShow(int position) {
        reportAdEvent("adsdk", "oceanengine_adshow", getAdPageId(position), getRewardVideoSlotId(), "3", "");
    }

    @Override
    public void onRewardVideoResult(TTRewardVideoAd ad, int adType) {
        rewardVideoAd = ad;
        if (ad == null) {
            ToastUtils.showToast(getString(R.string.ad_video_load_failed_tips));
        }
        reportAdEventWithStatus("adsdk", "oceanengine_loadad_returns", getAdPageId(adType), getRewardVideoSlotId(), "", "",
                rewardVideoAd == null ? "0" : "1");
    }

    @Override
    public void showLoadingView() {
        if (getPresenter().isAllDialogsLoaded()
                && readedProgressInfo != null) {
            getPresenter().loadThankUsers(readedProgressInfo.getNovelId());
        }
    }

    //-------------------------------广告位结束-----------------------------------------//


    //自动阅读start

    public void onDialogAppear(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        // Auto-read schedules its next reveal from each newly shown dialog until the chapter is
        // finished.
        if (autoPlayController != null && !allDialogLoaded) {
            autoPlayController.startDelayed(dialogRespsBean);
        }
    }

    /**
     * The tap lock: set before a reveal, cleared when the reveal or load completes, when scrolling
     * becomes idle or on error. While true, dispatchTouchEvent consumes touches.
     */
    private boolean isRecycleViewScrolling;
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    private Runnable habitRunnable;
    private CommonDialog habitDialog;

    @Override
    public DataChapterDetail.DialogRespsBean getDialogResp() {
        // In allDialogs, the placeholder's index is the next dialog to reveal. For example,
        // showing [d0, d1, EMPTY] gives index 2. null means nothing is left to reveal.
        if (showingDialogs == null || allDialogs == null) {
            return null;
        }
        int curDialogIndex = showingDialogs.size() - 1;
        if (curDialogIndex < 0 || curDialogIndex >= allDialogs.size()) {
            return null;
        }
        return allDialogs.get(curDialogIndex);
    }

    @Override
    public void nextDialog() {
        addNextDialog();
    }

    @Override
    public boolean isVoiceOff() {
        return !(getPresenter() != null && getPresenter().getMediaPlayer() != null && !getPresenter().getMediaPlayer().isPaused());
    }

    public boolean isAlive() {
        return !isDestoryed();
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return giftContainer;
    }

    public boolean isPreviewMode() {
        return isPreview;
    }

    @Override
    public void showThanksUsers(List<DataNoticeThanksUsers> thanksUsers) {
        this.thanksUsers = thanksUsers;
        if (dialogAdapter != null && thanksUsers != null) {
            dialogAdapter.setThanksUsers(thanksUsers, getPresenter().getNovelId(), getPresenter().getNovelTitle());
            dialogAdapter.notifyDataSetChanged();
        }
    }

    private RelativePopupWindow closeGiftPopup;

    @Override
    public void startPlay() {
        View contentView = View.inflate(this, R.layout.layout_pop_close_gift, null);
        closeGiftPopup = new RelativePopupWindow(contentView);
        closeGiftPopup.setBackgroundDrawable(new ColorDrawable(0));
        closeGiftPopup.showOnAnchor(
                moreButton,
                2,
                0,
                -DensityUtils.dp2px(this, 50),
                DensityUtils.dp2px(this, 10f),
                true);
        setWindowAlpha(0.5f);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    public void onAvatarClick(int position) {
        SchemeJumpUtil.openUrl(this, DeepLinkBuilder.buildMemberUrl());
        reportAdEvent("pay_amount", "member_free_ad_click", getAdPageId(position), getAdSlotId(position), "1", "");

        reportAdEvent("pay_amount", "member_show", "member_right", getAdSlotId(position), "7", getAdPageId(position));
    }

    @Override
    public void onNameClick(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientType", "14");

            String adSlotId = getRewardVideoSlotId();
            adManager.loadRewardAd(adSlotId, this, position, jsonObject.toString());

            reportAdEvent("adsdk", "ad_free_one_hour_click", getAdPageId(position), getAdSlotId(position), "1", "");

            reportAdEvent("adsdk", "oceanengine_loadad", getAdPageId(position), adSlotId, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAdClose(int position) {
        reportAdEvent("adsdk", "oceanengine_ad_dislike_click", getAdPageId(position), getAdSlotId(position), "1", "");
    }

    private String getAdPageId(int adType) {
        // Type 2 single-page ads report their own page id; other types use this page's id.
        return adType == 2 ? "novel_read_ad" : getCurrentPageId();
    }

    private String getAdSlotId(int adType) {
        // Without a display config, fixed literal slot ids are returned per ad type; otherwise the
        // config's single-page or end-of-chapter slot is used.
        if (adShowConfig == null || adShowConfig.getDisplayResp() == null) {
            return adType == 2 ? "YOUR_SINGLE_PAGE_AD_SLOT_ID" : "YOUR_END_CHAPTER_AD_SLOT_ID";
        }
        DataNovelAdShowConfig.DisplayResp displayResp = adShowConfig.getDisplayResp();
        return adType == 2
                ? displayResp.getSinglePageSlotId() : displayResp.getEndChapterSlotId();
    }

    private String getRewardVideoSlotId() {
        // Falls back to a fixed literal slot id when no display config is available.
        if (adShowConfig == null || adShowConfig.getDisplayResp() == null) {
            return "YOUR_REWARD_VIDEO_AD_SLOT_ID";
        }
        return adShowConfig.getDisplayResp().getVideoSlotId();
    }

    /**
     * 广告相关埋点
     */
    private void reportAdEvent(String category, String eventKey, String pageId, String slotId, String type,
                               String sourcePage) {
        // Same as reportAdEventWithStatus with an empty status.
        reportAdEventWithStatus(category, eventKey, pageId, slotId, type, sourcePage, "");
    }

    private void reportAdEventWithStatus(String category, String eventKey, String pageId, String slotId,
                                         String type, String sourcePage, String status) {
        HashMap<String, String> contentMap = new HashMap<>();
        contentMap.put("oceanengine_ad", slotId);
        contentMap.put("novel", String.valueOf(getPresenter().getNovelId()));
        contentMap.put("chapter", String.valueOf(getPresenter().getCurrentChapterId()));

        HashMap<String, String> dmpMap = new HashMap<>();
        dmpMap.put("status", status);
        AnalyticsManager
                .getInstance()
                .builder(category, eventKey)
                .setType(type)
                .setCurrentPage(pageId)
                .setSourcePage(sourcePage)
                .setContent(contentMap)
                .setExtra(dmpMap)
                .report();
    }


    //查看对话中的大图
    @Override
    public void onCheckOriginPicClick(DataChapterDetail.DialogRespsBean imageMsg, int position) {
        // Collects the images of every shown dialog with content type 2 and a non-empty URL, and
        // finds the tapped one by dialog id. For example, images at dialogs A, B, C with B tapped
        // open the preview at index 1. If no id matches, the preview opens at 0.
        if (showingDialogs != null) {
            ArrayList<DataPreviewImageInfo> previewImageInfoList = new ArrayList<>();
            int mOrginPos = 0;//展示位置
            int currentPos = 0;//记录位置
            for (DataChapterDetail.DialogRespsBean bean : showingDialogs) {
                if (bean.getContentType() == 2
                        && !TextUtils.isEmpty(bean.getImageUrl())) {
                    if (imageMsg.getDialogId() == bean.getDialogId()) {
                        mOrginPos = currentPos;
                    }
                    currentPos++;
                    DataPreviewImageInfo dataPreviewImageInfo = new DataPreviewImageInfo(
                            bean.getImageUrl(), bean.getWidth(), bean.getHeight());
                    previewImageInfoList.add(dataPreviewImageInfo);
                }
            }
            ImagePreviewPagerActivity.start(this, previewImageInfoList, mOrginPos);
        }
    }

    @Override
    public boolean isReadyToAutoRead() {
        return !(showingDialogs.size() == allDialogs.size() + 1 && allDialogLoaded);
    }

    private RelativeLayout rootLayout;
    private CustomVeiwPager liveViewPager;
    private LinearLayout indicatorLayout;
    private LiveCardPagerAdapter liveRoomAdapter;

    @Override
    public void showLiveInfo(final List<DataNovelLiveInfo> liveInfo) {
        liveRoomView.setVisibility(View.VISIBLE);
        if (liveRoomAdapter == null) {
            liveRoomAdapter = new LiveCardPagerAdapter(this, liveViewPager, indicatorLayout, new DetailFloatView.OnLiveClickListener() {
                @Override
                public void onClose() {
                    hideLiveRoom();
                }

                @Override
                public void onEnterRoom(long roomId, long adUserId) {
                    hideLiveRoom();
                    getPresenter().trackLiveRoomClick(roomId);


                    HashMap currentParams = getPresenter().buildAnalyticsMap();
                    currentParams.put("living_room", roomId);
                    currentParams.put("live_ad_user", adUserId);
                    getPresenter().trackEvent("default", "click_novel_read_live_room_ad",
                            "1", currentParams);
                }
            });
            liveViewPager.setAdapter(liveRoomAdapter);
            liveViewPager.addOnPageChangeListener(liveRoomAdapter);
            liveViewPager.setOffscreenPageLimit(1);
        }
        liveRoomAdapter.addLiveInfos(liveInfo);
        liveRoomAdapter.notifyDataSetChanged();
        showLiveRoomAnim(liveInfo);
    }

    private void showLiveRoomAnim(final List<DataNovelLiveInfo> liveInfo) {
        // After 500 ms the container slides 110 dp up over 500 ms, and the shown rooms are
        // reported when the list is non-empty.
        final ObjectAnimator showAnim = ObjectAnimator.ofFloat(liveRoomView, "translationY",
                -DensityUtils.dp2px(this, 110f));
        showAnim.setDuration(500L);

        liveRoomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnim.start();
                if (liveInfo != null && liveInfo.size() > 0 && getPresenter() != null) {
                    getPresenter().reportLiveRoomsShown(liveInfo);
                }
            }
        }, 500L);
    }

    private void hideLiveRoom() {
        // Slides the container 110 dp down and makes it GONE when the animation ends.
        final ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(liveRoomView, "translationY",
                DensityUtils.dp2px(this, 110f));
        dismissAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                liveRoomView.setVisibility(View.GONE);
            }
        });
        dismissAnim.setDuration(500L);
        dismissAnim.start();
    }

    private void requestRecommend(int type) {
        // Type 1 is the chapter end, 2 the back dialog and 3 the change button. Nothing is
        // requested without a progress object.
        if (readedProgressInfo != null) {
            getPresenter().loadRecommendNovels(
                    readedProgressInfo.getNovelId(),
                    readedProgressInfo.getLastReadChapterId(),
                    type
            );
        }
    }

    @Override
    public void onNovelInfoClick(DataNovelInfo ruleFiveNovelInfo) {
        //点击推荐数据
        reportNovelEvent("recommend_chapter_novel_click");
        // Reports the click and opens the chosen novel at its saved progress; a null item only
        // reports.
        if (ruleFiveNovelInfo != null) {
            NovelReaderLauncher.openNovelWithProgress(this, ruleFiveNovelInfo.getNovelType(),
                    ruleFiveNovelInfo.getNovelId(), PAGE_ID, false);
        }
    }

    /**
     * 上报小说阅读页事件
     */
    private void reportNovelEvent(String key) {
        // Reports with the novel id, current chapter id and this page's ids.
        HashMap<String, String> currentMap = new HashMap<>();
        currentMap.put("novel", String.valueOf(getPresenter().getNovelId()));
        currentMap.put("chapter", String.valueOf(getPresenter().getCurrentChapterId()));
        AnalyticsHelper.report("default", key,
                "1", currentMap, getCurrentPageId(), getSourcePageId());
    }

    /**
     * 批量收藏小说
     */
    @Override
    public void onCollectClicked(List<DataNovelInfo> collectionNovelIds) {
        // Collects the selected novels, reports the click and leaves the reader.
        getPresenter().batchCollect(collectionNovelIds);
        reportNovelEvent("recommend_window_collection_click");
        finish();
    }

    /**
     * 阅读历史推荐 点击退出
     */
    @Override
    public void onCloseClicked() {
        // Closing the back-recommendation dialog reports the close and leaves the reader.
        reportNovelEvent("recommend_window_off_click");
        finish();
    }

    @Override
    public void onNovelSelected(DataNovelInfo ruleFiveNovelInfo) {
        // Reports the click and opens the selected novel at its saved progress.
        reportNovelEvent("recommend_window_novel_click");
        if (ruleFiveNovelInfo != null) {
            NovelReaderLauncher.openNovelWithProgress(this, ruleFiveNovelInfo.getNovelType(),
                    ruleFiveNovelInfo.getNovelId(), PAGE_ID, false);
        }
    }

    /**
     * 收藏/取消收藏埋点
     */
    private void reportCollectEvent(boolean isCollection) {
        // Reports collect or uncollect with the current chapter id and the source page.
        HashMap<String, String> currentMap = new HashMap<>();
        currentMap.put("novel", String.valueOf(getPresenter().getCurrentChapterId()));
        AnalyticsHelper.report("default", isCollection ? "youdu_collectnovel" : "youdu_cancelcollectnovel",
                "1", currentMap, getCurrentPageId(), AnalyticsHelper.getSourcePageId(this));
    }

    @Override
    public String getCurrentPageId() {
        return "novel_read";
    }

    @Override
    protected void onPause() {
        // Auto-read pauses whenever the activity leaves the foreground.
        super.onPause();
        if (autoPlayController != null) {
            autoPlayController.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Progress is saved on stop unless the app reports it is still playing in the background.
        if (!ServiceHub.getInstance().getCommonService().isPlayingInBackground()) {
            getPresenter().reportReadProgress();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Created by showCommentGuide; dispatchTouchEvent removes its view on the next touch.
     */
    private CommentGuidePresenter commentGuide;

    private List<DataNoticeThanksUsers> thanksUsers;

    /**
     * Set once the chapter end card is placed. It gates touch handling, auto-read and prefetch
     * until refresh clears it.
     */
    private boolean allDialogLoaded;
    /**
     * Returned as the bottom layout so gift animations render in it.
     */
    private LinearLayout giftContainer;//礼物动画

    /**
     * The most recent background animation listener; prepareCurrentDialog reuses it in show-all
     * mode.
     */
    private UxAnimation.onAnimationListener animationListener;

    private void showCommentGuide(DataChapterDetail.DialogRespsBean dialog) {
        // The guide shows only in manual mode outside preview. It is skipped when gift animations
        // are on and the dialog has gifts. It appears only while its first-time flag is unset,
        // added just above giftContentView so it covers the reading area.
        if (isPreview || dialog == null || isPlaying()) {
            return;
        }
        List<DataGoods> curDialogGifts = dialog.getDialogGiftList();
        if (((Boolean) SpUtils.get(this, AppConstants.novelShowGiftAnimationKey, true))
                && curDialogGifts != null && curDialogGifts.size() > 0) {
            //正在展示礼物动画，不展示
            return;
        }
        if ((Boolean) SpUtils.get(this, "first_show_read_novel_comment_guide", true)
                && rootLayout != null && giftContentView != null) {
            commentGuide = new CommentGuidePresenter(this);
            int indexInParent = Math.min(rootLayout.indexOfChild(giftContentView) + 1,
                    rootLayout.getChildCount());
            rootLayout.addView(commentGuide.getView(), indexInParent,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Built once in showTipAnimation and reused for every tip; ended on destroy.
     */
    private AnimatorSet showAllTipAnimator;
    private AutoReadControlWidget novelBottomBar;
    private AutoReadPresenterImpl autoPlayController;

    private View giftContentView;

    private void hideReadTips() {
        // The first reveal or show-all hides the read tips, shows the download float and stores
        // that the tips were seen.
        if (readTipsView.getVisibility() == View.VISIBLE) {
            readTipsView.setVisibility(View.GONE);
            showDownloadFloat(true);
            SpUtils.put(this, "firstOpenReadNovelAty", Boolean.valueOf(false));
        }
    }

    private void loadChapterEndAd() {
        // Loads an end-of-chapter ad only when the config enables it. Width is the screen width
        // minus 44 dp, in dp: a 1080 px screen at density 3 gives (1080 - 132) / 3 = 316 dp. An
        // empty config slot falls back to a fixed id.
        if (adShowConfig == null || adShowConfig.getDisplayResp() == null) {
            return;
        }
        DataNovelAdShowConfig.DisplayResp displayResp = adShowConfig.getDisplayResp();
        if (!displayResp.isChapterEndAdv()) {
            return;
        }
        float width = ScreenUtils.px2dp(this, (float) ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 44.0F));
        String endChapterSlotId = (StringUtils.isEmpty(displayResp.getEndChapterSlotId()))
                ? "YOUR_END_CHAPTER_AD_SLOT_ID" : displayResp.getEndChapterSlotId();
        adManager.loadExpressAd(endChapterSlotId, width, 0.0F, this, 1);

        reportAdEvent("adsdk", "oceanengine_loadad", getAdPageId(1), getAdSlotId(1), "", "");
    }

    private void loadSinglePageAd(DataNovelAdShowConfig.DisplayResp display) {
        // The single-page size comes from the screen height minus 335 dp, with height = that /
        // 1.78. For example, 2340 px at density 3 gives 1335 px, so height 750 px = 250 dp and
        // width 445 dp. The call passes the height first and the width second.
        float width = (float) ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 335.0F);
        float height = ScreenUtils.px2dp(this, width / 1.78F);
        float adWidth = ScreenUtils.px2dp(this, width);
        String singlePageSlotId = StringUtils.isEmpty(display.getSinglePageSlotId())
                ? "YOUR_SINGLE_PAGE_AD_SLOT_ID" : display.getSinglePageSlotId();
        adManager.loadExpressAd(singlePageSlotId, height, adWidth, this, 2);
        reportAdEvent("adsdk", "oceanengine_loadad", getAdPageId(2), getAdSlotId(2), "", "");
    }

    /**
     * 读小说浮框提醒下载
     */
    private void showDownloadFloat(boolean isShowFloat) {
        // Does nothing unless the download guide feature is on and the view exists; showing the
        // float reports a show event with type "3".
        if (FeatureFlags.guideDownloadEnabled && downloadFloatView != null) {
            if (isShowFloat && downloadFloatView.getVisibility() != View.VISIBLE) {
                downloadFloatView.setVisibility(View.VISIBLE);
                reportClickEvent("read_susdl_show", "3");
            } else {
                downloadFloatView.setVisibility(View.GONE);
            }
        }
    }

    private void reportClickEvent(String key, String type) {
        // Reports a default-category event with the given type for this page.
        AnalyticsManager.getInstance()
                .builder("default", key)
                .setType(type)
                .setCurrentPage(getCurrentPageId())
                .report();
    }

    /**
     * 阅读习惯选择弹框 -1 为初始值， 0 为自动阅读 1 为显示全部
     */
    private void showHabitDialog() {
        // Shows only while no habit is stored. Choosing an option stores 0 or 1 and tracks it.
        // Back in this dialog dismisses it and also finishes the reader.
        int habit = getReadHabit();
        if (habit == -1) {
            final int[] ITEM_IDS = new int[]{0, 1};
            final String[] ITEM_IMG_URL = new String[]{"https://static.example/read_habit_1.gif",
                    "https://static.example/read_habit_2.gif"};
            final int[] RES_TITLE = new int[]{R.string.novel_habit_auto_read, R.string.novel_habit_show_all};

            habitDialog = DialogHelper.createReadHabitDialog(ReadNovelActivity.this, new ChapterSelectionListener() {
                @Override
                public void onChapterSelected(int optionIndex) {
                    saveReadHabit(optionIndex);
                    if (getPresenter() != null) {
                        HashMap currentParams = getPresenter().buildAnalyticsMap();
                        if (optionIndex == 0) {
                            getPresenter().trackEvent("default", "click_novel_read_chapter_readhabit_automatic",
                                    "1", currentParams);
                        } else {
                            getPresenter().trackEvent("default", "click_novel_read_chapter_readhabit_showall",
                                    "1", currentParams);
                        }
                    }
                }
            }, R.string.dialog_read_habit_title, ITEM_IDS, ITEM_IMG_URL, RES_TITLE);
            habitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        habitDialog.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            habitDialog.show();
        }
    }

    /**
     * 返回 阅读习惯 菜单文案：当前为自动阅读时显示"显示全部"，当前为显示全部时显示"自动阅读"，未选择时显示未选择
     */
    private String getHabitText(int habit) {
        // Labels the opposite of the stored habit; any value other than 0 or 1 gets the not-chosen
        // label.
        return habit == 0 ? getString(R.string.novel_habit_show_all) : (habit == 1 ? getString(R.string.novel_habit_auto_read) : getString(R.string.novel_habit_not_choose));
    }

    private void onHabitSelected(int habit) {
        // Switches to the other mode. From auto-read (0), auto-read stops and show-all starts.
        // From show-all (1), the presenter leaves show-all and the list is trimmed back to tap
        // mode. With no habit stored, the chooser is shown instead.
        if (habit == 0) {
            saveReadHabit(1);
            //全部显示 停止自动阅读
            if (autoPlayController != null) {
                autoPlayController.stop();
            }
            showAllDialogs();
            if (getPresenter() != null) {
                HashMap currentParams = getPresenter().buildAnalyticsMap();
                getPresenter().trackEvent("default", "click_novel_read_chapter_readhabit_showall",
                        "1", currentParams);
            }
        } else if (habit == 1) {
            saveReadHabit(0);
            getPresenter().setNeedRefresh(false);
            if (allDialogs == null || showingDialogs == null) {
                return;
            }

            // The list is cut to the dialogs above the first visible row plus a placeholder, then
            // auto-read starts. For example, first visible 7 keeps allDialogs[0..6]. With position
            // 0 or beyond allDialogs, the habit is saved but the list isn't rebuilt.
            int curPos = dialogLayoutManager.findFirstVisibleItemPosition();
            if (curPos > 0 && curPos < allDialogs.size()) {
                isRecycleViewScrolling = true;
                showingDialogs.clear();
                showingDialogs.addAll(allDialogs.subList(0, curPos));
                showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                        DataChapterDetail.DialogRespsBean.EMPTY_DIALOG));
                dialogAdapter.notifyDataSetChanged();
                isRecycleViewScrolling = false;
                startAutoPlay();
                showDownloadFloat(true);
            }
            if (getPresenter() != null) {
                HashMap currentParams = getPresenter().buildAnalyticsMap();
                getPresenter().trackEvent("default", "click_novel_read_chapter_readhabit_automatic",
                        "1", currentParams);
            }
        } else {
            showHabitDialog();
        }
    }

    /**
     * 获取阅读习惯 0 为自动阅读 1 为显示全部 -1 为初始值
     */
    private int getReadHabit() {
        // Stored per app, not per novel; -1 when unset.
        return (Integer) SpUtils.get(this, "normal_novel_read_habit", -1);
    }

    /**
     * 保存阅读习惯 0 为自动阅读 1 为显示全部 -1 为初始值
     */
    private void saveReadHabit(int habit) {
        // Written as an Integer so getReadHabit's cast matches.
        SpUtils.put(this, "normal_novel_read_habit", Integer.valueOf(habit));
    }

    private DataChapterDetail.DialogRespsBean findVisibleDialog() {
        //查找可见的第一项 数据
        if (dialogRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstPosition = ((LinearLayoutManager) dialogRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstPosition <= 0 || firstPosition >= showingDialogs.size()) {
                return null;
            }
            if (firstPosition == showingDialogs.size() - 1) {
                showDownloadFloat(false);
            }
            return showingDialogs.get(firstPosition);
        }
        return null;
    }


    private void showTipAnimation(int textResId) {
        // The animator is built once from the tip's measured height: it slides down by that height
        // over 500 ms, waits 2 s and slides back. Later calls end the running sequence, set the
        // new text and restart it.
        final TextView tipView = (TextView) findViewById(R.id.tv_show_all_dialog_hint);
        if (showAllTipAnimator == null) {
            showAllTipAnimator = new AnimatorSet();
            int heightPx = tipView.getMeasuredHeight();
            ObjectAnimator animatorSlideIn =
                    ObjectAnimator.ofFloat(tipView, "TranslationY", 0, heightPx);
            animatorSlideIn.setDuration(500);
            animatorSlideIn.setTarget(tipView);
            ObjectAnimator animatorSlideOut =
                    ObjectAnimator.ofFloat(tipView, "TranslationY", heightPx, 0);
            animatorSlideOut.setDuration(500);
            animatorSlideOut.setStartDelay(2000);
            animatorSlideOut.setTarget(tipView);
            showAllTipAnimator.playSequentially(animatorSlideIn, animatorSlideOut);
        } else {
            showAllTipAnimator.end();
        }
        tipView.setText(textResId);
        showAllTipAnimator.start();
    }

    private void showAllDialog() {
        // Inserts every remaining fetched dialog before the trailing item. For example, showing
        // [d0, d1, EMPTY] with 6 fetched inserts allDialogs[2..5] at index 2, giving size 7 = 6 +
        // 1. It then either starts the pay flow or checks for the chapter end.
        if (!getPresenter().isNeedRefresh()) {
            Logger.error(logTag, "showAllDialog : isDialogShowAllMode = false  return");
            return;
        }

        if (dialogAdapter == null) {
            Logger.error(logTag, "showAllDialog : chapterDetailAdapter == null  return");
            return;
        }

        ArrayList<DataChapterDetail.DialogRespsBean> totalShowDialogList = allDialogs;
        if (totalShowDialogList != null && totalShowDialogList.size() > 0) {
            // The trailing item's index, which is also the index of the first unrevealed dialog in
            // allDialogs.
            final int lastShowPosition = showingDialogs.size() - 1;
            if (lastShowPosition < 0) {
                Logger.error(logTag, "showAllDialog : lastShowPosition < 0  return");
                return;
            }

            hideReadTips();

            List<DataChapterDetail.DialogRespsBean> needShowDialogs = new ArrayList<>();
            for (int i = lastShowPosition; i < allDialogs.size(); i++) {
                if (allDialogs.get(i) != null) {
                    needShowDialogs.add(allDialogs.get(i));
                }
            }
            showingDialogs.addAll(lastShowPosition, needShowDialogs);
            dialogAdapter.setDialogs(showingDialogs);

            //付费章节 免费对话已全部展示且尚未解锁时 进行付费处理
            if (!isPreview && payType > 0 && allDialogs.size() < chapterPayStartIndex
                    && showingDialogs.size() - 1 == allDialogs.size() && !payDialogShown) {

                dialogAdapter.notifyItemRangeInserted(lastShowPosition, needShowDialogs.size());
                if (!autoPay) {
                    getPresenter().queryChapterPayInfo(chapterReadProgress.getChapterId());
                    Logger.error(logTag, "NoAutoPay : queryNovelChapterPayInfo");
                } else {
                    getPresenter().createChapterOrder(
                            35,
                            4,
                            chapterReadProgress.getChapterId(),
                            1,
                            PAGE_ID);
                    Logger.error(logTag, "AutoPay : createOrderForNovelChapterPay");
                }

                dialogRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateReadPosition();//更新当前观看的位置
                    }
                }, 500);
                return;
            }

            // isReadOver is evaluated here only outside preview; when it finishes the chapter it
            // rebuilds the adapter itself, so only the delayed position update remains.
            if (isPreview || !isReadOver()) {
                dialogAdapter.notifyItemRangeInserted(lastShowPosition, needShowDialogs.size());
                // The delay lets the inserted rows lay out before the first visible row is read.
                dialogRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateReadPosition();//更新当前观看的位置
                    }
                }, 500);
            } else {
                dialogRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateReadPosition();//更新当前观看的位置
                    }
                }, 500);
            }
        } else {
            Logger.error(logTag, "showAllDialog : totalShowDialogList == null || totalShowDialogList.size() <= 0  return");
        }
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        // Locked paid chapters don't prefetch. Otherwise more dialogs are requested when fewer
        // than 20 fetched ones lie past the first visible row. For example, 50 fetched with row 35
        // first visible leaves 15.
        if (payType > 0 && !payDialogShown) {
            return;
        }

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstPosition > 0) {
                //剩余未读的对话数少于预加载阈值，加载数据
                if (allDialogs.size() - firstPosition < 20) {
                    getPresenter().loadMoreDialogs();
                }
            }
        }
    }

    private void prepareCurrentDialog() {
        // Skipped while the comment sheet is open. Only real dialogs (id > 0) change the
        // background, so the placeholder and cards leave it alone.
        if (commentFragmentShowing) {
            return;
        }
        DataChapterDetail.DialogRespsBean nextDialog = findVisibleDialog();
        if (nextDialog != null && nextDialog.getDialogId() > 0) {
            getPresenter().playBackPic(nextDialog, animationListener);
            getPresenter().playBackMusic(nextDialog);
        }
    }

    private void updateReadPosition() {
        // Stores the first visible row as the current dialog outside preview, stepping back one
        // row when that row is a placeholder or card (id <= 0). Position 0 and out-of-range
        // positions are ignored.
        if (dialogRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstPosition = ((LinearLayoutManager) dialogRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstPosition <= 0 || firstPosition >= showingDialogs.size()) {
                return;
            }
            DataChapterDetail.DialogRespsBean newReadDialog = showingDialogs.get(firstPosition);
            if (isPreview || newReadDialog == null) {
                return;
            }
            if (newReadDialog.getDialogId() <= 0) {
                newReadDialog = showingDialogs.get(firstPosition - 1);
            }
            getPresenter().setCurrentDialog(newReadDialog);
            // The one-based position is compared with the pay boundary. For example, row 9 becomes
            // 10, so with a boundary of 10 and the chapter fully fetched, the chapter stat and
            // read progress are reported.
            if (++firstPosition >= chapterPayStartIndex
                    && getPresenter().isAllDialogsLoaded()) {
                if (chapterReadProgress != null) {
                    RoomStatReporter.report(6,
                            chapterReadProgress.getChapterId(),
                            8, 0, PAGE_ID);
                }

                getPresenter().reportReadProgress();
            }
        }
    }

    private boolean isReadOver() {
        // Despite its name, it also acts: when everything is shown and fetched, it loads thank-you
        // users if missing, requests the end ad and recommendations, swaps the placeholder for the
        // proper end card, rebinds, marks the chapter finished and releases the tap lock. A
        // missing current chapter returns false with no changes.
        if (showingDialogs.size() == allDialogs.size() + 1 && getPresenter().isAllDialogsLoaded()) {
            if (thanksUsers == null) {
                getPresenter().loadThankUsers(readedProgressInfo.getNovelId());
            }

            int nextDialogIndex = showingDialogs.size() - 1;
            ChaptersBean bean = getPresenter().getCurrentChapter();
            if (bean == null) {
                Logger.error(logTag, "isReadOver : currentChapterBean == null return");
                return false;
            }

            loadChapterEndAd();

            requestRecommend(1);

            if (getPresenter().hasMoreChapters()) {
                showingDialogs.remove(nextDialogIndex);
                dialogAdapter.setChapterInfo(
                        bean.getChapterId(),
                        getPresenter().getNovelTitle(),
                        getPresenter().getChapterIndex(),
                        bean.getCommentCount(),
                        bean.getLikeCount(),
                        bean.getIsLike(),
                        getPresenter().isSerialized(),
                        getPresenter().getCollectCount(),
                        getPresenter().isCollected());
                showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                        DataChapterDetail.DialogRespsBean.READ_CONTINUE_DIALOG));
            } else {
                showingDialogs.remove(nextDialogIndex);
                dialogAdapter.setChapterInfo(
                        bean.getChapterId(),
                        getPresenter().getNovelTitle(),
                        getPresenter().getChapterIndex(),
                        bean.getCommentCount(),
                        bean.getLikeCount(),
                        bean.getIsLike(),
                        getPresenter().isSerialized(),
                        getPresenter().getCollectCount(),
                        getPresenter().isCollected());
                showingDialogs.add(new DataChapterDetail.DialogRespsBean(
                        DataChapterDetail.DialogRespsBean.READ_OVER_DIALOG));
            }
            dialogAdapter.notifyDataSetChanged();
            allDialogLoaded = true;
            isRecycleViewScrolling = false;
            Logger.error(logTag, "isReadOver : has loaded all dialogs, reset isRecycleViewScrolling and return");
            return true;
        }

        Logger.error(logTag, "isReadOver : currentSize : " + showingDialogs.size() + " totalSize : " + (allDialogs.size() + 1));

        return false;
    }

    @Override
    public void onContinueReading() {
        getPresenter().showGiftPanel();
    }

    public boolean isCloseGiftTipShowing() {
        // True while the close-gift tip popup from startPlay is on screen.
        return closeGiftPopup != null && closeGiftPopup.isShowing();
    }
}
