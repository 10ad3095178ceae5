/*
 * Runs the reading screen for an AVG-style novel. It inflates and wires the views, creates an
 * AvgPresenter, and implements the view callbacks that the presenter and the AvgNovelStage call
 * back into. Dialog lines go from the presenter to the stage, either directly or through
 * stageProxy, a dynamic IAvgNovelStage proxy handled by NovelStageProxy. Taps, pay results, share
 * events and favorite changes come back through onClick and anonymous listeners that call
 * presenter methods. The flags endShown, paused and favoriteShown are shared between methods and
 * decide when the auto-read controller, the floating favorite button and the voice hint may act.
 * Child panels (comments, pay, more menu) are child fragments replaced by tag, and enabling input
 * swaps the stage for an end-of-chapter curtain.
 */
package com.solrino.novel.read.avg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.avgrela.UxImageEffView;
import com.solrino.base.BaseActivity;
import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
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
import com.solrino.library.view.LoadingDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.guide.GuideConfig;
import com.solrino.novel.network.data.DataNoticeThanksUsers;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.data.DataNovelLiveInfo;
import com.solrino.novel.network.data.DataNovelReadedProgressInfo;
import com.solrino.novel.read.autoread.AutoReadContract;
import com.solrino.novel.read.autoread.AutoReadControlWidget;
import com.solrino.novel.read.autoread.AutoReadPresenterImpl;
import com.solrino.novel.read.comment.NovelDialogCommentFragment;
import com.solrino.novel.read.dialog.AvgMoreBtnDialog;
import com.solrino.novel.read.guide.GuideDownloadHelper;
import com.solrino.novel.read.holder.NovelDetailHolder;
import com.solrino.novel.read.media.NovelAudioView;
import com.solrino.novel.read.media.NovelMediaManager;
import com.solrino.novel.read.pay.NovelPayDialogFragment;
import com.solrino.novel.read.role.IAvgNovelStage;
import com.solrino.novel.read.role.RoleClickListener;
import com.solrino.novel.read.view.CustomVeiwPager;
import com.solrino.novel.read.view.FavoriteFloateButton;
import com.solrino.novel.read.view.LiveCardPagerAdapter;
import com.solrino.novel.read.view.NovelFeelsView;
import com.solrino.novel.read.view.NovelSpecialThanksView;
import com.solrino.novel.reading.NovelEventTracker;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * The presenter and the stage treat the fragment as their view through the AvgStageView and
 * AutoReadContract.AutoReadModel methods; the other interfaces feed it UI callbacks.
 */
public class ReadAvgNovelFragment extends BaseMVPFragment
        implements View.OnClickListener, BasePayDialogFragment.PayCallback, AvgNovelStage.OnDialogCommentsShowListener,
        AvgStageView, AutoReadContract.AutoReadModel, AutoReadControlWidget.AutoReadControlListener,
        NovelAudioView.OnPlayStatusCallBack, FavoriteFloateButton.FavoriteCloseListener, OnRefreshListener {

    /**
     * Log tag shared by every Logger call in this fragment.
     */
    public static final String KEY_TAG_AVG_NOVEL = "avg_novel";

    /**
     * Page id handed to the favorite button's tracking and to RoomStatReporter after a successful
     * share.
     */
    public static final String PAGE_ID_AVG_READ = "Android_ReadAvgNovelFragment";

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayout contentContainer;
    private View curtainCallView;
    private ImageView avatarView;
    private UxImageEffView backgroundImage;
    private ImageView screenshotBgView;
    private TextView messageTextOne;
    private TextView messageTextTwo;
    private View feedButton;
    private View titleBarLayout;

    private AvgNovelStage avgStage;
    private IAvgNovelStage stageProxy;
    private NovelFeelsView feelsView;
    private NovelAudioView audioView;
    private RelativeLayout containerLayout;

    private LinearLayout giftContainer;

    private View voiceHintView;
    private View viewPagerContainer;
    private CustomVeiwPager viewPager;
    private LinearLayout indicatorsLayout;
    private LiveCardPagerAdapter adapter;

    private View shareIconView;
    private Animation shareIconAnimation;
    private FavoriteFloateButton favoriteButton;

    private LoadingDialog loadingDialog;
    private boolean popupShowing;
    private View guideDownloadView;
    private NovelSpecialThanksView specialThanksView;
    private AutoReadControlWidget audioPlayerBar;
    private AutoReadPresenterImpl floatingPlayerController;

    // 当章节内容结束后，内容设置为不可见，该标识为用来标记内容结束状态
    private boolean endShown = false;
    /**
     * Lets the voice hint appear once even when the presenter reports the hint as disabled;
     * cleared the first time the hint is shown.
     */
    private boolean firstHintPending = true;
    /**
     * Task posted by scheduleFavoriteHint to run favoriteHideDelay milliseconds later; despite the
     * name, it is what slides the favorite button in.
     */
    private Runnable hideFavoriteRunnable;
    /**
     * Delay in milliseconds, 8000 = 8 s, between scheduling the favorite hint and running
     * hideFavoriteRunnable.
     */
    private final int favoriteHideDelay = 8000;
    /**
     * Set once the favorite button has slid in; scheduleFavoriteHint and scrollToBottom return
     * early while it is true, so the hint appears at most once per fragment instance.
     */
    private boolean favoriteShown = false;
    private AvgMoreBtnDialog moreBtnDialog;
    /**
     * Guards unregistering in onDestroyView so the bus is unregistered only after a matching
     * register in onCreateViewExecute.
     */
    boolean registeredBus;
    /**
     * Read from the arguments; stays null when start was given no progress info, and then onResume
     * and reportExit skip their tracking.
     */
    private DataNovelReadedProgressInfo readedProgressInfo;
    /**
     * Bundle keys written by start; the whole bundle is later passed to the presenter's
     * loadArguments.
     */
    public static String KEY_NOVEL_ID = "novelId";
    public static String KEY_IS_PREVIEW = "isPreview";
    public static String KEY_READED_PROGRESS_INFO = "dataNovelReadedProgressInfo";
    private RelativeLayout rootLayout;

    /**
     * Delegates to the protected createPresenterInstance, so a subclass can supply another
     * AvgPresenter without overriding this hook.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createPresenterInstance();
    }

    /**
     * Packs the novel id, preview flag, the calling page's analytics id and the optional progress
     * info into a Bundle, then opens the fragment inside ContainerActivity.
     */
    public static void start(Context context, long novelId, boolean firstToRead, boolean isPreview, DataNovelReadedProgressInfo dataNovelReadedProgressInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_NOVEL_ID, novelId);
        bundle.putBoolean(KEY_IS_PREVIEW, isPreview);
        bundle.putString("key_source_page", AnalyticsHelper.getPageId(context));
        bundle.putSerializable(KEY_READED_PROGRESS_INFO, dataNovelReadedProgressInfo);
        start(context, bundle);
    }

    /**
     * Bundle-only entry point, also used by the overload above.
     */
    public static void start(Context context, Bundle bundle) {
        ContainerActivity.startFragment(context, ReadAvgNovelFragment.class, bundle);
    }

    /**
     * Order matters: views are bound first because initFloatingPlayer needs containerLayout and
     * guideDownloadView, and the presenter loads arguments only after backgroundImage exists.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_read_avg_novel, container, false);
        bindViews(root);
        // Reads the progress info and attaches the auto-read control bar into the freshly bound
        // layout.
        initArgumentsAndFloater();
        ((AvgPresenter) getPresenter()).loadArguments(getArguments(), backgroundImage);
        // Registers for ShareEvent delivery; onDestroyView unregisters using the registeredBus
        // flag.
        BusProvider.getInstance().register(this);
        registeredBus = true;
        StatisticsUtils.onEvent(getContext(), "readnovel_show");
        // Shows the floating download guide unless the chapter has ended or the feature flag is
        // off.
        updateGuideVisibility(true);
        return root;
    }

    /**
     * A missing arguments bundle leaves readedProgressInfo null; the floating player is still set
     * up.
     */
    private void initArgumentsAndFloater() {
        if (getArguments() != null) {
            readedProgressInfo = (DataNovelReadedProgressInfo) getArguments()
                    .getSerializable(KEY_READED_PROGRESS_INFO);
        }
        initFloatingPlayer();
    }

    /**
     * Finds every view, then attaches click and listener wiring; the presenter must already exist
     * because it is cast to listener types and queried here.
     */
    private void bindViews(View root) {
        feelsView = root.findViewById(R.id.feels_view);
        backButton = root.findViewById(R.id.iv_noval_back);
        shareButton = root.findViewById(R.id.iv_novel_chapter_share);
        moreButton = root.findViewById(R.id.iv_novel_more);
        swipeLayout = root.findViewById(R.id.swipe_to_load_layout);

        // Load-more is never used; refresh is also disabled further down until setMute turns it on
        // outside AVG mode.
        swipeLayout.setLoadMoreEnabled(false);

        contentContainer = root.findViewById(R.id.ll_container);
        curtainCallView = root.findViewById(R.id.rl_curtain_call);
        avatarView = root.findViewById(R.id.iv_avatar); // 头像
        backgroundImage = root.findViewById(R.id.iv_novel_bgi);
        screenshotBgView = root.findViewById(R.id.iv_bg_for_shot);
        messageTextOne = root.findViewById(R.id.tv_message_1);
        messageTextTwo = root.findViewById(R.id.tv_message_2);
        feedButton = root.findViewById(R.id.iv_feed);

        containerLayout = root.findViewById(R.id.rl_container);
        titleBarLayout = root.findViewById(R.id.titlebar_layout);

        audioView = root.findViewById(R.id.nav_novel_audio_view_at_avg);
        rootLayout = root.findViewById(R.id.rl_root_layout);
        voiceHintView = root.findViewById(R.id.layout_novel_voice_hint_pop);

        viewPagerContainer = root.findViewById(R.id.rl_viewPager);
        viewPager = root.findViewById(R.id.viewpager);
        indicatorsLayout = root.findViewById(R.id.ll_indicators);
        specialThanksView = root.findViewById(R.id.view_thank_special);
        guideDownloadView = root.findViewById(R.id.iv_guide_download_kilanovel_float);
        // Download guide taps are handled by the iv_guide_download_kilanovel_float branch of
        // onClick.
        guideDownloadView.setOnClickListener(this);
        // A tap on the special-thanks panel goes to the same presenter onFeedClick as the feed
        // button.
        specialThanksView.setPanelListener(new NovelSpecialThanksView.PanelListener() {
            @Override
            public void onPanelClick() {
                ((AvgPresenter) getPresenter()).onFeedClick();
            }
        });

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(false);

        avatarView.setOnClickListener(this);
        feedButton.setOnClickListener(this);

        audioView.setOnPlayStatusCallBack(this);
        // The close button only hides the hint view; it records nothing, so showVoiceHint(true)
        // can show it again.
        voiceHintView.findViewById(R.id.iv_hint_close_top).setOnClickListener(v -> voiceHintView.setVisibility(View.GONE));


        // The stage is the swipe_target child of swipeLayout, so pull-to-refresh acts on it.
        avgStage = root.findViewById(R.id.swipe_target);
        giftContainer = root.findViewById(R.id.llayout_gift_container);

        // The stage is initialised before any listener is attached to it.
        avgStage.initStage();
        avgStage.setOnDialogCommentsShowListener(this);
        // The presenter is cast directly to the stage's listener type; AvgPresenter must implement
        // OnClickStageListener or this cast throws.
        avgStage.setOnClickStageListener((AvgNovelStage.OnClickStageListener) getPresenter());
        avgStage.setOnDialogContentClickListener(((AvgPresenter) getPresenter())
                .createDialogContentListener((RoleClickListener) avgStage));

        // Every IAvgNovelStage call made on stageProxy goes to NovelStageProxy's invocation
        // handler, which holds the real stage, this fragment and the presenter. showDialog and
        // showLines use the proxy, while showDialogs and most other methods call avgStage
        // directly.
        stageProxy = (IAvgNovelStage) Proxy.newProxyInstance(IAvgNovelStage.class.getClassLoader(),
                new Class[]{IAvgNovelStage.class},
                new NovelStageProxy(avgStage, this, ((AvgPresenter) getPresenter())));

        shareIconView = root.findViewById(R.id.iv_share_icon);
    }

    /**
     * Returns silently when the views are missing or the context is not a BaseActivity;
     * audioPlayerBar and floatingPlayerController then stay null, which the auto-read methods
     * check for the controller.
     */
    private void initFloatingPlayer() {
        if (containerLayout == null || guideDownloadView == null) {
            return;
        }
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        BaseActivity context = (BaseActivity) getContext();
        audioPlayerBar = new AutoReadControlWidget(context);
        floatingPlayerController = new AutoReadPresenterImpl(this, audioPlayerBar);
        audioPlayerBar.setPresenter(floatingPlayerController);
        audioPlayerBar.setListener(this);
        // Inserts the bar just above guideDownloadView in z-order. Example: guide at index 3 of 5
        // children gives index 4. If the guide is not a child, indexOfChild returns -1, giving
        // index 0. Math.min keeps the index at or below getChildCount.
        int startIndex = containerLayout.indexOfChild(guideDownloadView);
        startIndex++;
        int maxIndex = containerLayout.getChildCount();
        startIndex = Math.min(startIndex, maxIndex);
        // Starts from the widget's own layout params, then pins the bar bottom-centre, 50 dp above
        // the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(audioPlayerBar.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = DensityUtils.dip2px(getContext(), 50);
        containerLayout.addView(audioPlayerBar.getView(), startIndex, params);
    }

    /**
     * Runs only before the chapter ends and only while the button has not been shown. It hides the
     * voice hint, adds a hidden button, and posts a task that slides the button in after
     * favoriteHideDelay.
     */
    private void scheduleFavoriteHint() {
        if (!((AvgPresenter) getPresenter()).isChapterEnd()) {

            if (favoriteShown) {
                return;
            }
            showVoiceHint(false);
            showFavoriteButton();
            // Computed now and captured by the runnable, so the slide distance does not depend on
            // later state.
            int bottomOffsetPx = DensityUtils.dip2px(getContext(), 100);
            hideFavoriteRunnable = new Runnable() {
                @Override
                public void run() {
                    // Does nothing if the button is already shown and visible. If it was shown but
                    // later hidden, it is removed, which nulls favoriteButton and leads to the
                    // else branch. On a first run (favoriteShown false), the button slides in only
                    // if the novel is still not collected; otherwise it is removed.
                    if (!(favoriteShown && favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE)) {
                        if (favoriteShown && favoriteButton != null) {
                            removeFavoriteButton();
                        }
                        if (favoriteButton != null && !((AvgPresenter) getPresenter()).isCollected()) {
                            favoriteButton.setVisibility(View.VISIBLE);
                            favoriteButton.slideIn(bottomOffsetPx);
                            favoriteShown = true;
                        } else {
                            removeFavoriteButton();
                        }
                    }
                }
            };
            // Posted on the button view itself, so the task runs on the UI thread.
            favoriteButton.postDelayed(hideFavoriteRunnable, favoriteHideDelay);
        }

    }

    /**
     * Waits one second, slides the button out, and detaches it at the end of the animation.
     * favoriteButton is checked again inside because removeFavoriteButton may already have cleared
     * it.
     */
    private void hideFavoriteAfterDelay() {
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
                            removeFavoriteButton();
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * The negative 75 dp bottom margin places the button partly below the container's bottom edge,
     * the start position for slideIn. Any attached old button is removed first, so a fresh
     * instance is created in that case. The button starts GONE until the scheduled task reveals
     * it.
     */
    private void showFavoriteButton() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = -DensityUtils.dip2px(getContext(), 75);
        removeFavoriteButton();
        if (favoriteButton == null) {
            favoriteButton = new FavoriteFloateButton(getContext());
        }
        favoriteButton.setVisibility(View.GONE);
        containerLayout.addView(favoriteButton, params);
        favoriteButton.setClickFavoriteViewCloseListener(this);
        bindFavoriteButton();
    }

    /**
     * Leaves the button unbound when the presenter or its novel detail is not available yet.
     */
    private void bindFavoriteButton() {
        if(getPresenter() == null){
            Logger.info(KEY_TAG_AVG_NOVEL, "getPresenter = null");
            return;
        }
        DataNovelDetailWithUserInfo detailInfo = ((AvgPresenter) getPresenter()).getNovelDetailInfo();
        if (detailInfo == null) {
            return;
        }
        favoriteButton.bindFavorite(detailInfo.getNovelId(), detailInfo.getBizType(), ((AvgPresenter) getPresenter()).isCollected(), new FavoriteButton.OnFavoriteChangeListener() {
            @Override
            public void onFavoriteStateChecked(boolean isFavorite) {
            }

            @Override
            public void onFavoriteChanged(boolean favorite, boolean success) {
                if (success) {
                    ((AvgPresenter) getPresenter()).setCollected(favorite);
                }
                hideFavoriteAfterDelay();
                HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
                ((AvgPresenter) getPresenter()).trackEventWithParams("default", "click_avg_read_suspension_collect_novel", "1", map);

            }

            @Override
            public String getTrackPageId() {
                return PAGE_ID_AVG_READ;
            }

        });
    }

    /**
     * Close from the button's own close control: it slides out and becomes GONE but stays
     * attached. favoriteShown stays true, so scrollToBottom will not bring it back.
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
     * The field is nulled only when the button had a parent; a detached button keeps its reference
     * and is reused by showFavoriteButton.
     */
    private void removeFavoriteButton() {
        if (favoriteButton != null) {
            if (favoriteButton.getParent() != null) {
                ((ViewGroup) favoriteButton.getParent()).removeView(favoriteButton);
                favoriteButton = null;
            }
        }
    }

    /**
     * Overridable factory used by createPresenter.
     */
    protected AvgPresenter createPresenterInstance() {
        return new AvgPresenter();
    }

    /**
     * Any loading dialog is dismissed first. loading=true shows contentContainer in place of the
     * swipe/stage area; false does the reverse.
     */
    @Override
    public void setLoading(boolean loading) {
        onStageEnd();
        if (loading) {
            contentContainer.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped once the UI is destroyed. Auto-read is paused while comments are open, and any
     * earlier comment fragment with the same tag is removed in the same transaction, so at most
     * one is attached.
     */
    @Override
    public void onCommentsShow(DataChapterDetail.DialogRespsBean bean, int position, boolean needBlur) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        pauseFloatingPlayer();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        final String tag = "dialog_comment";
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }

        // type is 2 for a leader role, 0 for any other role and 1 when roleId is 0. Example:
        // roleId 5 with isLeader 1 gives 2, and roleId 0 gives 1 without reading getRoleResp.
        int type, typeValue;
        if (bean.getRoleId() != 0) {
            if (bean.getRoleResp().getIsLeader() == 1) {
                type = 2;
            } else {
                type = 0;
            }
        } else {
            type = 1;
        }

        // typeValue is 2 when the stage is in AVG_MODE, otherwise 1.
        if (avgStage.getCurrentScene() == SceneType.AVG_MODE) {
            typeValue = 2;
        } else {
            typeValue = 1;
        }

        // The dialog id is passed in two positions, each paired with 10; the remaining ids come
        // from the presenter.
        final NovelDialogCommentFragment commentFragment =
                NovelDialogCommentFragment.newInstance(((AvgPresenter) getPresenter()).getAuthorId(),
                        bean.getDialogId(), 10, bean.getDialogId(), 10, ((AvgPresenter) getPresenter()).getCurrentChapterId(),
                        1, type, typeValue, ((AvgPresenter) getPresenter()).getNovelId());
        commentFragment.setCheckParams(position, avgStage, bean, needBlur);
        // Ignored once the fragment is no longer added. Otherwise the sheet is dismissed, then
        // purchase, chapter refresh and goods reload run in that order.
        commentFragment.setGoodsListener(new NovelDialogCommentFragment.GoodsListener() {
            @Override
            public void onGoodsSelected(DataGoods goods) {
                if (!isAdded()) {
                    return;
                }
                commentFragment.dismiss();
                ((AvgPresenter) getPresenter()).purchaseGoods(goods);
                ((AvgPresenter) getPresenter()).refreshChapter();
                ((AvgPresenter) getPresenter()).reloadGoods(((AvgPresenter) getPresenter()).getNovelId());
            }
        });
        commentFragment.setDialogListener(new NovelDialogCommentFragment.DialogListener() {
            @Override
            public void onDialogDismissed() {
                avgStage.onDialogCommentDismiss();
            }

            @Override
            public void onCountChanged(int count) {
                avgStage.onCommentCountChanged(count);
            }
        });
        // commitAllowingStateLoss lets the panel open even after state has been saved; if the
        // state is then restored, the transaction can be lost.
        ft.add(commentFragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Goes through the proxy with true as the second argument, then reports the shown line to the
     * presenter.
     */
    @Override
    public void showDialog(DataChapterDetail.DialogRespsBean bean) {
        stageProxy.showNextLines(bean, true);
        ((AvgPresenter) getPresenter()).onDialogShown(true, bean);
    }

    /**
     * The stage gets a copy, so later changes to the caller's list do not reach it. The presenter
     * is told about the second-to-last line: 5 lines give index 3, while a single line gives -1
     * and nothing is reported.
     */
    @Override
    public void showLines(List<DataChapterDetail.DialogRespsBean> lines) {
        List<DataChapterDetail.DialogRespsBean> linesCopy = new ArrayList<>(lines);
        stageProxy.addLines(linesCopy);
        if (lines != null && lines.size() > 0) {
            int index = lines.size() - 2;
            if (index >= 0) {
                ((AvgPresenter) getPresenter()).onDialogShown(true, lines.get(index));
            }
        }
    }

    /**
     * Stopping the stage's recycler scrolling is all this reset does.
     */
    @Override
    public void resetStage() {
        setAutoPlay(false);
    }

    @Override
    public void setAutoPlay(boolean enable) {
        avgStage.setRecycleViewScrolling(enable);
    }

    /**
     * Same replace-by-tag pattern as the comment panel. Auto-pay is passed as false, and this
     * fragment receives the result through onPayResult.
     */
    @Override
    public void showPayDialog(DataNovelChapterPay data, long chapterId) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        final String tag = "NovelPayDialogFragment";
        final Fragment prev = fragmentManager.findFragmentByTag(tag);

        if (prev != null) {
            ft.remove(prev);
        }
        NovelPayDialogFragment payDialogFragment = NovelPayDialogFragment.newInstanceWithAutoPay(data, chapterId, false);
        payDialogFragment.setPayListener(this);
        ft.add(payDialogFragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Only progress 0 acts, switching to the loading layout; any other value is ignored.
     */
    @Override
    public void updateProgress(int progress, int duration) {
        if (progress == 0) {
            setLoading(true);
        }
    }

    /**
     * Pull-to-refresh is on only when enable is true and the scene is not AVG_MODE; in AVG_MODE it
     * is always off.
     */
    @Override
    public void setMute(boolean enable) {
        if(avgStage.getCurrentScene() != SceneType.AVG_MODE) {
            swipeLayout.setRefreshEnabled(enable);
        } else {
            swipeLayout.setRefreshEnabled(false);
        }
    }

    /**
     * The refresh spinner is stopped first, even when beans is null. viewIndex 1 turns refresh
     * off; any other index turns it on outside AVG mode. Lines are added to avgStage directly, not
     * through stageProxy.
     */
    @Override
    public void showDialogs(int viewIndex, final ArrayList<DataChapterDetail.DialogRespsBean> beans) {

        swipeLayout.setRefreshing(false);
        if (beans == null) {
            return;
        }
        if (viewIndex == 1) {
            setMute(false);
        } else {
            setMute(true);
        }
        avgStage.addLines(beans);
    }

    /**
     * Only toggles the swipe layout's refreshing indicator.
     */
    @Override
    public void setFullScreen(boolean enable) {
        swipeLayout.setRefreshing(enable);
    }

    /**
     * Shows a non-cancelable two-button dialog: cancel calls onCancelPrevious, confirm calls
     * onConfirmPrevious. After that, the download guide may also appear.
     */
    @Override
    public void pauseStage() {
        CommonDialog dialog = new CommonDialog(getContext(), 1);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.read_at_start));
        dialog.setContent(getString(R.string.read_at_last));
        dialog.showCancelButton();
        dialog.showConfirmButton();
        dialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                ((AvgPresenter) getPresenter()).onCancelPrevious();
            }
        });
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                ((AvgPresenter) getPresenter()).onConfirmPrevious();
            }
        });
        dialog.show();
        if (FeatureFlags.downloadGuideEnabled && getContext() != null) {
            // Without an account service the daily guide check is skipped; the dialog above is
            // already showing.
            AccountService accountService = ServiceHub.getInstance().getAccountService();
            if (accountService == null) {
                return;
            }

            // 每天最多弹出一次下载引导
            long uid = accountService.getUid();
            // The per-user key "today_date"+uid stores the last date the guide was shown. Example:
            // uid 42 with an earlier stored date shows the guide and stores today; a second call
            // the same day finds equal strings and skips.
            String todayStr = DateFormatUtils.formatDate(System.currentTimeMillis());
            String dialogStr = (String) SpUtils.getValue(getContext(), "today_date" + uid, "");
            if (!((AvgPresenter) getPresenter()).isChapterEnd() && !todayStr.equals(dialogStr)) {
                GuideDownloadHelper.showReadGuideDialog(getContext(), getCurrentPageId());
                SpUtils.putValue(getContext(), "today_date" + uid, todayStr);
            }
        }
    }

    /**
     * true switches to the end curtain and false restores the stage. endShown is set first so that
     * the auto-read gates below treat the chapter as finished.
     */
    @Override
    public void setInputEnabled(boolean enabled) {
        endShown = enabled;
        if (enabled) {
            // startTimer stops the auto-read controller before the chapter is refreshed and
            // playback is reset.
            startTimer();
            ((AvgPresenter) getPresenter()).refreshChapter();
            ((AvgPresenter) getPresenter()).resetPlayback();
            swipeLayout.setVisibility(View.GONE);
            ((AvgPresenter) getPresenter()).playMedia(null, 0, false);
            onMediaMuteChanged(-1, false);
            curtainCallView.setVisibility(View.VISIBLE);

            boolean updating = ((AvgPresenter) getPresenter()).isStoryUpdating();

            DataLogin info = ((AvgPresenter) getPresenter()).getLoginInfo();
            // The avatar keeps its previous image when no login info is available.
            if (info != null) {
                ImageLoader.displayImage(info.getHeadPortraitUrl(), avatarView, R.drawable.pic_me_avatar);
            }
            // Both branches use the same first line; only the second line depends on whether the
            // story is still being updated.
            if (updating) {
                messageTextOne.setText(getString(R.string.story_end));
                messageTextTwo.setText(getString(R.string.the_author_is_updating));
            } else {
                messageTextOne.setText(getString(R.string.story_end));
                messageTextTwo.setText(getString(R.string.try_to_others));
            }
            // The container is dimmed behind the curtain and progress is saved at this point.
            containerLayout.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
            ((AvgPresenter) getPresenter()).saveProgress();
        } else {
            swipeLayout.setVisibility(View.VISIBLE);
            curtainCallView.setVisibility(View.GONE);
            containerLayout.setBackgroundDrawable(null);
        }
    }

    /**
     * Clearing the stage is all this does.
     */
    @Override
    public void resumeStage() {
        avgStage.clearStage();
    }

    @Override
    public void setScene(SceneType sceneType) {
        avgStage.changeScene(sceneType);
    }

    /**
     * Returns the stage's view count, not a value from the presenter.
     */
    @Override
    public long getChapterId() {
        return avgStage.getViewCount();
    }

    /**
     * Delegates to the presenter's media manager.
     */
    @Override
    public boolean checkMediaRes(DataMediaRes mediaRes) {
        return ((AvgPresenter) getPresenter()).getMediaManager().isResPlayable(mediaRes);
    }

    /**
     * Hiding covers share, share icon, more and feed. When showing, the animated share icon
     * appears only while GuideConfig.enabled is false; a share tap sets that static flag, so
     * afterwards the icon stays hidden.
     */
    @Override
    public void setHideStatus(boolean hide) {
        if (hide) {
            shareButton.setVisibility(View.GONE);
            shareIconView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            feedButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            feedButton.setVisibility(View.VISIBLE);
            if (!GuideConfig.enabled) {
                shareIconView.setVisibility(View.VISIBLE);
                shareIconAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_share_icon_move);
                shareIconView.startAnimation(shareIconAnimation);
            } else {
                shareIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the stage, then calls checkMediaRes with null and discards the result.
     */
    @Override
    public void refreshView() {
        resumeStage();
        checkMediaRes(null);
    }

    /**
     * Delegates to dismissLoading, which creates and shows the loading dialog.
     */
    @Override
    public void showWaitingDialog() {
        dismissLoading();
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        onStageEnd();
    }

    /**
     * Lazily creates one non-cancelable dialog that showTitle shares. It is shown with a fixed
     * message only when it is not already showing, so a call while it is visible leaves the
     * current text unchanged.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage("载入中");
            loadingDialog.show();
        }
    }

    /**
     * Same dialog as dismissLoading but with the caller's message; this text also applies only if
     * the dialog was not already showing.
     */
    @Override
    public void showTitle(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the shared loading dialog if visible; any exception from dismiss is logged instead
     * of thrown.
     */
    @Override
    public void onStageEnd() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                Logger.error(KEY_TAG_AVG_NOVEL, e);
            }
        }
    }

    /**
     * The failure only closes the loading dialog and is logged; nothing is shown to the user.
     */
    @Override
    public void onChapterLoadFailed(String message) {
        onStageEnd();
        Logger.info(KEY_TAG_AVG_NOVEL, message);
    }

    /**
     * Read from the stage each time; nothing is cached here.
     */
    @Override
    public SceneType getCurrentScene() {
        return avgStage.getCurrentScene();
    }

    public void onConfirm() {
    }

    /**
     * Hands off to showAutoPaySuccess, which toasts and asks the presenter to refresh after
     * auto-pay.
     */
    @Override
    public void onPayResult(String codenumMsg, boolean isSucceed) {
        showAutoPaySuccess(codenumMsg);
    }

    private void showAutoPaySuccess(String autoDeductionMsg) {
        ToastUtils.showShort(getString(R.string.novel_chapter_auto_pay_dialog_success_toast));
        ((AvgPresenter) getPresenter()).refreshAfterAutoPay();
    }

    /**
     * Created once and reused, with the presenter as its action listener. It opens only when not
     * already added, and auto-read is paused before it appears.
     */
    private void showMoreDialog() {
        if (moreBtnDialog == null) {
            moreBtnDialog = new AvgMoreBtnDialog();
            moreBtnDialog.setListener((AvgMoreBtnDialog.MoreActionListener) getPresenter());
        }
        if (!moreBtnDialog.isAdded()) {
            pauseFloatingPlayer();
            moreBtnDialog.displayItems(getChildFragmentManager(), ((AvgPresenter) getPresenter()).getMoreItems(), ((AvgPresenter) getPresenter()).getHiddenItems());
        }
    }

    /**
     * Dispatches on view id; several branches save progress before leaving the screen or opening
     * another one.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit tracking and progress saving run before the activity finishes.
        if (id == R.id.iv_noval_back) {
            reportExit();
            getActivity().finish();
        } else if (id == R.id.iv_novel_more) {
            // At chapter end the more button takes the share path: it resets the end state when
            // checkEndState(true) says so and is tracked as a share click. Before the end it opens
            // the more menu.
            if (((AvgPresenter) getPresenter()).isChapterEnd()) {
                if (((AvgPresenter) getPresenter()).checkEndState(true)) {
                    ((AvgPresenter) getPresenter()).resetEndState();
                }
                if (getPresenter() != null) {
                    HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
                    ((AvgPresenter) getPresenter()).trackEventWithParams("share", "click_avg_read_share", "1", map);
                }
            } else {
                showMoreDialog();
                if (getPresenter() != null) {
                    HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
                    ((AvgPresenter) getPresenter()).trackEventWithParams("share", "click_avg_read_more", "1", map);
                }
            }

        } else if (id == R.id.iv_feed) {
            ((AvgPresenter) getPresenter()).onFeedClick();
            ((AvgPresenter) getPresenter()).saveProgress();
            // Feed taps report click_avg_read_reward after the presenter has handled the click and
            // saved progress.
            if (getPresenter() != null) {
                HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
                ((AvgPresenter) getPresenter()).trackEventWithParams("default", "click_avg_read_reward", "1", map);
            }
        } else if (id == R.id.rl_chapter_comment_container) {
            // Opens the comment page deep link built from the presenter's novel and author ids,
            // then saves progress; notifyDataChanged builds the same link.
            SchemeJumpUtil.openUrl(getContext(),
                    DeepLinkBuilder.buildCommentUrl(12,
                            ((AvgPresenter) getPresenter()).getNovelId(),
                            ((AvgPresenter) getPresenter()).getAuthorId(),
                            ((AvgPresenter) getPresenter()).getNovelId(), 8,
                            ((AvgPresenter) getPresenter()).getNovelId(), 8,
                            1, "详情"));
            ((AvgPresenter) getPresenter()).saveProgress();
        } else if (id == R.id.iv_avatar) {
            // Opens the author's profile link.
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(((AvgPresenter) getPresenter()).getAuthorId()));
        } else if (id == R.id.iv_novel_chapter_share) {
            ((AvgPresenter) getPresenter()).updateShareIcon(shareButton);

            // Sets the static GuideConfig flag so setHideStatus no longer shows the share icon,
            // and stops any running icon animation.
            GuideConfig.enabled = true;
            if (shareIconAnimation != null) {
                shareIconAnimation.cancel();
                shareIconAnimation = null;
            }

            // clearAnimation also detaches the animation from the view, so hiding it stops the
            // motion at once.
            shareIconView.clearAnimation();
            shareIconView.setVisibility(View.GONE);
            if (getPresenter() != null) {
                HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
                ((AvgPresenter) getPresenter()).trackEventWithParams("share", "click_avg_read_share", "1", map);
            }
        } else if (id == R.id.iv_guide_download_kilanovel_float) {
            // Reports the guide click with type "1"; the show event uses "3".
            GuideDownloadHelper.openOrDownloadKilaApp(getContext());
            reportAnalyticsEvent("read_susdl_click", "1");
        }

    }

    /**
     * Auto-read is paused before the chapter is reloaded.
     */
    @Override
    public void onRefresh() {
        pauseFloatingPlayer();
        ((AvgPresenter) getPresenter()).reloadChapter();
    }

    /**
     * The result goes to the presenter after the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((AvgPresenter) getPresenter()).handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-runs argument loading with the same bundle and background view.
     */
    public void reloadPageData() {
        ((AvgPresenter) getPresenter()).loadArguments(getArguments(), backgroundImage);
    }

    /**
     * Returns null for a null activity or when capture fails. For the duration of the capture, the
     * background bitmap is shown in screenshotBgView instead of backgroundImage; the finally block
     * restores both views on every path.
     */
    @Override
    public Bitmap captureScreen(Activity activity, boolean showTip, boolean isShareVideo) {
        if (activity == null) {
            return null;
        }
        Bitmap bitmap = null;
        Bitmap bmp = null;
        Bitmap blurBgImage = backgroundImage.getBitmap();
        if (blurBgImage != null) {
            screenshotBgView.setImageBitmap(blurBgImage);
            screenshotBgView.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
        }
        try {
            //获取decorview
            View rootView = activity.getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only around the capture and disabled after the bitmap
            // is copied.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            int statusBarHeight = 0;
            // The status bar is cropped off only for share-video captures; otherwise the crop
            // offset stays 0.
            if(isShareVideo){
                statusBarHeight = DensityUtils.getStatusBarHeight(activity);
            }
            bmp = rootView.getDrawingCache();
            Matrix matrix = new Matrix();
            // Scales to half size. Example: a 1080x2340 root with a 72 px status bar copies a
            // 1080x2268 region and yields 540x1134.
            matrix.setScale(0.5f, 0.5f);
            bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight() - statusBarHeight, matrix, true);
            rootView.setDrawingCacheEnabled(false);
            Logger.info(KEY_TAG_AVG_NOVEL, "generScreenShot success");
        } catch (Throwable t) {
            Logger.info(KEY_TAG_AVG_NOVEL, "generScreenShot fault:" + t);
            t.printStackTrace();
            if (showTip) {
                ToastUtils.showLong(activity.getString(R.string.screenshot_failed));
            }
        } finally {
            // The cache bitmap is recycled only after createBitmap has made a separate scaled
            // copy; both branches restore the same views.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                backgroundImage.setVisibility(View.VISIBLE);
                screenshotBgView.setVisibility(View.GONE);
            } else {
                backgroundImage.setVisibility(View.VISIBLE);
                screenshotBgView.setVisibility(View.GONE);
            }
        }
        return bitmap;
    }

    @Override
    public AvgNovelStage getStage() {
        return avgStage;
    }

    /**
     * Does nothing without audioView. res -1 also hides the voice hint before the status is
     * forwarded.
     */
    @Override
    public void onMediaMuteChanged(int res, boolean isMute) {
        if (audioView != null) {
            if (res == -1) {
                showVoiceHint(false);
            }
            audioView.setStatus(res, isMute);
        }
    }

    /**
     * State 1 while the media manager is paused shows the voice hint; the stage is told about
     * every state change.
     */
    @Override
    public void onMediaStateChanged(int res, int state) {
        if (state == 1 && ((AvgPresenter) getPresenter()).getMediaManager().isPaused()) {
            showVoiceHint(true);
        }
        avgStage.notifyItemVoiceState(res, state);
    }

    /**
     * The presenter always gets the new state; only on play is the audio view refreshed, with
     * status -3 and the manager's playing flag.
     */
    @Override
    public void onPlayStatusChanged(boolean isPlay) {
        ((AvgPresenter) getPresenter()).updateAudioState(isPlay);
        if (isPlay) {
            onMediaMuteChanged(-3, ((AvgPresenter) getPresenter()).getMediaManager().isPlaying());
        }
    }

    /**
     * The long is cast to int, so values above Integer.MAX_VALUE wrap.
     */
    @Override
    public void setProgress(long progress) {
        feelsView.setNumber((int) progress);
    }

    /**
     * Constant page id used for analytics, the download guide and novel tracking.
     */
    @Override
    public String getCurrentPageId() {
        return "avg_read";
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Consume tracking runs on every resume, but only when progress info was passed in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (readedProgressInfo != null) {
            NovelEventTracker.trackNovelConsume(readedProgressInfo.getNovelId(), "avg_read", getCurrentPageId(), getSourcePageId());
        }
    }

    /**
     * Exit tracking and saving run before the default back handling.
     */
    @Override
    public boolean onBackKeyPressed() {
        reportExit();
        return super.onBackKeyPressed();
    }

    /**
     * Tracks the back action for the last-read chapter when progress info exists, then always
     * saves progress.
     */
    private void reportExit() {
        if (readedProgressInfo != null) {
            NovelEventTracker.trackChapterDefault(readedProgressInfo.getNovelId(), readedProgressInfo.getLastReadChapterId(), "avg_read_back", getCurrentPageId(), getSourcePageId());
        }
        ((AvgPresenter) getPresenter()).saveProgress();
    }

    /**
     * Acts only for a collected novel while the floating button is visible: it checks the inner
     * button and schedules the hide. false is ignored.
     */
    @Override
    public void setShowMenu(boolean isCollected) {
        if (isCollected) {
            if (favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE) {
                favoriteButton.getFavoriteButton().setFavorite(isCollected);
                hideFavoriteAfterDelay();
            }
        }
    }

    /**
     * Opens the same comment deep link as the comment container click and tracks it as a more-menu
     * comment click.
     */
    @Override
    public void notifyDataChanged() {
        SchemeJumpUtil.openUrl(getContext(),
                DeepLinkBuilder.buildCommentUrl(12,
                        ((AvgPresenter) getPresenter()).getNovelId(),
                        ((AvgPresenter) getPresenter()).getAuthorId(),
                        ((AvgPresenter) getPresenter()).getNovelId(), 8,
                        ((AvgPresenter) getPresenter()).getNovelId(), 8,
                        1, "详情"));

        if (getPresenter() != null) {
            HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
            ((AvgPresenter) getPresenter()).trackEventWithParams("default", "click_avg_read_more_avg_comment", "1", map);
        }
    }

    /**
     * Shows the hint when the presenter allows it, or once regardless via firstHintPending.
     * Example: hint disabled with firstHintPending true shows once, and later calls are skipped.
     * Showing it also schedules the favorite button to slide away.
     */
    public void showVoiceHint(boolean shouldShow) {
        if (shouldShow) {
            // 关闭提示后只强制显示第一次
            if (!((AvgPresenter) getPresenter()).isVoiceHintDisabled() || firstHintPending) {
                firstHintPending = false;
                voiceHintView.setVisibility(View.VISIBLE);
                hideFavoriteAfterDelay();
            }
        } else {
            if (voiceHintView.getVisibility() == View.VISIBLE) {
                voiceHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles a NovelDetailHolder event. When its collected state differs from the presenter's,
     * the local detail is updated and the count adjusted by one. Example: count 10, event
     * collected while presenter says not collected, gives 11. The favorite button is then synced
     * through setShowMenu.
     */
    public void onEventMainThread(NovelDetailHolder holder) {
        if (holder != null) {
            DataNovelDetail info = holder.getNovelDetail();
            if (info != null) {
                if (((AvgPresenter) getPresenter()).isCollected() != info.isCollected()) {
                    DataNovelDetailWithUserInfo detailInfo = ((AvgPresenter) getPresenter()).getNovelDetailInfo();
                    if (detailInfo != null) {
                        int fav = detailInfo.getCollectCount();
                        detailInfo.setCollected(info.isCollected());
                        if (info.isCollected()) {
                            detailInfo.setCollectCount(fav + 1);
                        } else {
                            detailInfo.setCollectCount(fav - 1);
                        }
                        setShowMenu(detailInfo.isCollected());
                    }
                }
            }
        }
    }

    /**
     * Progress is saved on every stop unless the common service asks to skip it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!ServiceHub.getInstance().getCommonService().isSkipSaveOnStop()) {
            ((AvgPresenter) getPresenter()).saveProgress();
        }
    }

    /**
     * Releases the share icon animation, bus registration and the shared gift cache when the view
     * goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareIconAnimation != null) {
            shareIconAnimation.cancel();
            shareIconAnimation = null;
        }
        if (registeredBus) {
            BusProvider.getInstance().unregister(this);
            registeredBus = false;
        }
        GiftDataCache.getInstance().release();
    }

    /**
     * 监听通用分享结果
     *
     * @param shareEvent event
     */
    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // An activity hash of 0 is accepted from any activity; a non-zero hash must match this
        // fragment's activity, or the event is ignored.
        if (shareEvent.getActivityHash() != 0 && shareEvent.getActivityHash() != getActivity().hashCode()) {
            return;
        }
        // type 0 means success (result 1), 2 means cancel (result 3) and 1 means failure (result
        // 2); any other type leaves result 0 and is only logged.
        int shareType = shareEvent.getType();
        int result = 0;
        switch (shareType) {
            case 0:
                result = 1;
                if (getPresenter() != null) {
                    // Reported only while a presenter exists, with the current chapter id and this
                    // page id.
                    RoomStatReporter.report(21,
                            ((AvgPresenter) getPresenter()).getCurrentChapterId(), 8,
                            0, PAGE_ID_AVG_READ);
                }
                Logger.error(KEY_TAG_AVG_NOVEL,
                        "onShareResult#ShareBusEvent.TYPE_SUCCESS "
                                + shareEvent.getChannel() + " " + shareEvent.getActivityHash());
                showToast(R.string.share_success);
                String platform;
                // Maps channel codes to platform labels for the success statistic; channel 1 and
                // any unlisted channel share the default label.
                switch (shareEvent.getChannel()) {
                    case 3:
                        platform = "wechat_timeline";
                        break;
                    case 2:
                        platform = "wechat";
                        break;
                    case 5:
                        platform = "qqZone";
                        break;
                    case 4:
                        platform = "qq";
                        break;
                    case 1:
                    default:
                        platform = "weibo";
                        break;
                }
                StatisticsUtils.onEventWithLabel(getActivity(), "click_share_article_success", platform);
                break;
            case 2:
                result = 3;
                Logger.error(KEY_TAG_AVG_NOVEL, "onShareResult#ShareBusEvent.TYPE_CANCEL "
                        + shareEvent.getChannel() + " ");
                ToastUtils.showMessage(getString(R.string.share_cancel));
                break;
            case 1:
                // The failure event's exception is read for the log line.
                Throwable t = shareEvent.getException();
                result = 2;
                Logger.error(KEY_TAG_AVG_NOVEL, "onSha" + "ƒreResult#ShareBusEvent.TYPE_FAILURE "
                        + shareEvent.getChannel() + " " + t.toString());
                ToastUtils.showMessage(getString(R.string.share_fail));
                break;
            default:
                break;
        }
        // Every event accepted by the hash check ends with this result log, including unknown
        // types.
        Logger.error(KEY_TAG_AVG_NOVEL, "小说分享结果：shareResult=" + result);
    }

    /**
     * Makes the pager container visible, creates the adapter and wires the pager only on the first
     * call, then passes the new infos to the adapter and starts the slide-in.
     */
    @Override
    public void showLiveInfo(List<DataNovelLiveInfo> liveInfos) {
        viewPagerContainer.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new LiveCardPagerAdapter(getContext(), viewPager, indicatorsLayout, new DetailFloatView.OnLiveCardListener() {
                @Override
                public void onClose() {
                    hideLiveRoomAd();
                }

                @Override
                public void onRoomClick(long roomId, long operatorId) {
                    hideLiveRoomAd();
                    ((AvgPresenter) getPresenter()).onLiveRoomAdClick(roomId);
                    if (getPresenter() != null) {
                        HashMap map = ((AvgPresenter) getPresenter()).getTrackParams();
                        map.put("living_room", roomId);
                        map.put("live_ad_user", operatorId);
                        ((AvgPresenter) getPresenter()).trackEventWithParams("default", "click_avg_read_live_room_ad", "1", map);
                    }

                }
            });
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(adapter);
            // Keeps one page on each side of the current card loaded.
            viewPager.setOffscreenPageLimit(1);
        }
        adapter.addLiveInfos(liveInfos);
        adapter.notifyDataSetChanged();

        showLiveRoomAd(liveInfos);
    }

    /**
     * Bottom-scroll is what triggers the favorite hint, and only while it has not been shown and
     * the novel is not collected.
     */
    @Override
    public void scrollToBottom() {
        if (!favoriteShown && !((AvgPresenter) getPresenter()).isCollected()) {
            scheduleFavoriteHint();
        }
    }

    /**
     * Finishes the host activity unless it is already destroyed.
     */
    @Override
    public void showEnding() {
        if (!getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    /**
     * After a 500 ms delay, slides the container up 110 dp over 500 ms, then lets the presenter
     * load the infos when the list is non-empty.
     */
    private void showLiveRoomAd(final List<DataNovelLiveInfo> liveInfos) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewPagerContainer,
                "translationY", -DensityUtils.dip2px(getContext(), 110));
        objectAnimator.setDuration(500);
        viewPagerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                objectAnimator.start();
                if (liveInfos != null && liveInfos.size() > 0) {
                    if (getPresenter() != null) {
                        ((AvgPresenter) getPresenter()).loadLiveInfos(liveInfos);
                    }
                }
            }
        }, 500);
    }

    /**
     * A single-value animator starts from the current translation. Example: from -110 dp to +110
     * dp the card travels 220 dp in 500 ms, and only then is the container set to GONE.
     */
    private void hideLiveRoomAd() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewPagerContainer,
                "translationY", (DensityUtils.dip2px(getContext(), 110)));
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewPagerContainer.setVisibility(View.GONE);
            }
        });
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    /**
     * The next dialog comes from the presenter for the auto-read controller.
     */
    @Override
    public DataChapterDetail.DialogRespsBean getDialogResp() {
        return ((AvgPresenter) getPresenter()).getNextDialog();
    }

    @Override
    public void nextDialog() {
        ((AvgPresenter) getPresenter()).playNextDialog();
    }

    /**
     * true only when a media manager exists and is paused; a missing manager counts as voice on.
     */
    @Override
    public boolean isVoiceOff() {
        NovelMediaManager mediaManager = ((AvgPresenter) getPresenter()).getMediaManager();
        if (mediaManager != null && mediaManager.isPaused()) {
            return true;
        }
        return false;
    }

    /**
     * false once detached or when the activity is destroyed; isDetached is checked before
     * getActivity is used.
     */
    @Override
    public boolean isReadyToAutoRead() {
        if (isDetached()) {
            return false;
        }
        if (getActivity().isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Starts auto-read only when the chapter is neither shown as ended nor ended in the presenter,
     * the user has not paused, and the stage is active. true starts immediately; false starts
     * after the current dialog.
     */
    @Override
    public void setRecording(boolean isAutoRead) {
        if (!endShown && !((AvgPresenter) getPresenter()).isChapterEnd() && !paused && ((AvgPresenter) getPresenter()).isStageActive()) {
            if (floatingPlayerController != null) {
                if (isAutoRead) {
                    floatingPlayerController.start();
                } else {
                    floatingPlayerController.startDelayed(((AvgPresenter) getPresenter()).getCurrentDialog());
                }
            }
        }
    }

    /**
     * Same gates as setRecording except the user pause flag, so a pause request still goes through
     * after the user has paused.
     */
    @Override
    public void pauseFloatingPlayer() {
        if (!endShown && !((AvgPresenter) getPresenter()).isChapterEnd() && ((AvgPresenter) getPresenter()).isStageActive()) {
            if (floatingPlayerController != null) {
                floatingPlayerController.pause();
            }
        }
    }

    /**
     * Cancels the controller silently under the same gates as pauseFloatingPlayer.
     */
    @Override
    public void hideEnding() {
        if (!endShown && !((AvgPresenter) getPresenter()).isChapterEnd() && ((AvgPresenter) getPresenter()).isStageActive()) {
            if (floatingPlayerController != null) {
                floatingPlayerController.cancelSilently();
            }
        }
    }

    /**
     * Reports whether the controller is running; false when no controller was created.
     */
    @Override
    public boolean isPaused() {
        return floatingPlayerController != null && floatingPlayerController.isRunning();
    }

    /**
     * Stops the controller outright with no gating; setInputEnabled uses it when the curtain
     * appears.
     */
    @Override
    public void startTimer() {
        if (floatingPlayerController != null) {
            floatingPlayerController.stop();
        }
    }

    /**
     * Only resets the bar icon to play under the same gates; the controller itself is not touched.
     */
    @Override
    public void stopTimer() {
        if (!endShown && !((AvgPresenter) getPresenter()).isChapterEnd() && ((AvgPresenter) getPresenter()).isStageActive()) {
            audioPlayerBar.setStateIcon(R.drawable.du_icon_autoplay_play);
        }
    }

    /**
     * Auto-read is paused whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseFloatingPlayer();
    }

    /**
     * Set by the control bar's pause and resume callbacks; while true, setRecording will not start
     * playback.
     */
    private boolean paused;

    /**
     * Records the user pause, then cancels the controller silently.
     */
    @Override
    public void onAutoReadPaused() {
        paused = true;
        hideEnding();
    }

    /**
     * Clears the pause flag. When the current dialog has content type 4 and autoplay is off, only
     * the stop icon is shown; otherwise playback starts at once through setRecording(true).
     */
    @Override
    public void onAutoReadResumed() {
        paused = false;
        if (((AvgPresenter) getPresenter()).getCurrentDialog() != null && ((AvgPresenter) getPresenter()).getCurrentDialog().getContentType() == 4
                && !((AvgPresenter) getPresenter()).isAutoPlayEnabled()) {
            audioPlayerBar.setStateIcon(R.drawable.du_icon_autoplay_stop);
            return;
        }
        setRecording(true);
    }

    /**
     * Lets stage components open child fragments on this fragment's manager.
     */
    public FragmentManager getStageFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * The gift container is handed to callers as the bottom layout.
     */
    @Override
    public LinearLayout getBottomLayout() {
        return giftContainer;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns if the view is missing; a null list becomes empty, so the panel still shows with the
     * novel id and name.
     */
    @Override
    public void showThanksUsers(List<DataNoticeThanksUsers> thanksUsers) {
        if (specialThanksView == null) {
            return;
        }
        if (thanksUsers == null) {
            thanksUsers = new ArrayList<>();
        }
        List<DataNoticeThanksUsers> data = thanksUsers;
        specialThanksView.setVisibility(View.VISIBLE);
        specialThanksView.setNovelId(((AvgPresenter) getPresenter()).getNovelId());
        specialThanksView.setNovelName(((AvgPresenter) getPresenter()).getNovelName());
        specialThanksView.setData(data);
        specialThanksView.invalidate();
    }

    /**
     * Despite the name, opens a popup anchored to moreButton and dims the window to half alpha.
     * Dismissing it restores full alpha and clears popupShowing, which isChatShowing reports.
     */
    @Override
    public void hideInput() {
        View contentView = View.inflate(getContext(), R.layout.layout_pop_close_gift, null);
        RelativePopupWindow popupWindow = new RelativePopupWindow(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击事件，且需要一个pop的背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
                popupShowing = false;
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAt(moreButton, 2, 0, -DensityUtils.dip2px(getContext(), 50), DensityUtils.dip2px(getContext(), 10), true);
        setWindowAlpha(0.5f);
        popupShowing = true;
    }

    /**
     * The chapter is refreshed only while the end curtain is visible.
     */
    @Override
    public void clearScreen() {
        if (curtainCallView.getVisibility() == View.VISIBLE) {
            ((AvgPresenter) getPresenter()).refreshChapter();
        }
    }

    /**
     * Changes the alpha of the whole activity window, so it affects every view, not just this
     * fragment's.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * true only between hideInput opening its popup and that popup being dismissed.
     */
    @Override
    public boolean isChatShowing() {
        return popupShowing;
    }

    /**
     * 下载和引导弹窗是否显示
     */
    private void updateGuideVisibility(boolean show) {
        // Returns before any visibility change once the chapter has ended or the guide feature is
        // off.
        if (((AvgPresenter) getPresenter()).isChapterEnd() || !FeatureFlags.downloadGuideEnabled) {
            return;
        }
        if (guideDownloadView == null) {
            return;
        }

        // Shows and reports the guide only when it is not already visible. Every other case hides
        // it, including show=true while it is already visible.
        if (show && guideDownloadView.getVisibility() != View.VISIBLE) {
            guideDownloadView.setVisibility(View.VISIBLE);
            reportAnalyticsEvent("read_susdl_show", "3");
        } else {
            guideDownloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the base fragment to bind this fragment to its event bus.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Sends a default-category event with the given value under this page's id.
     */
    private void reportAnalyticsEvent(String eventName, String type) {
        AnalyticsManager.getInstance().builder("default", eventName)
                .setValue(type).setPageId(getCurrentPageId())
                .report();
    }
}
