/*
 * Hosts AVG-mode novel reading as the view half of an MVP pair. ReadAvgNovelPresenter drives
 * loading, paging, payment, sharing and music, and calls back through the AvgNovelView methods
 * here. The layout's AvgNovelStage renders the dialog lines. New lines and the next line reach the
 * stage through a dynamic proxy whose handler also holds this fragment and the presenter, while
 * clearing, scene changes and earlier lines go to the stage directly. Comment sheets, the pay
 * dialog and the more menu are added to the child fragment manager. Read and read-back statistics
 * rely on the progress info from the launch arguments.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelChapterPay;
import com.solrino.base.bean.data.DataNovelReadedProgressInfo;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.analytics.SourcePageUtils;
import com.solrino.kilanovel.comment.CommentActivity;
import com.solrino.kilanovel.tabhome.tabnovel.NovelAudioView;
import com.solrino.kilanovel.tabhome.tabnovel.NovelDialogCommentFragment;
import com.solrino.kilanovel.tabhome.tabnovel.NovelStatHelper;
import com.solrino.kilanovel.tabhome.tabnovel.avg.more.AvgMoreBtnDialog;
import com.solrino.kilanovel.tabhome.tabnovel.pay.NovelPayDialogFragment;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.LoadingDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.uxglview.imageeffect.UxImageEffView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 小说阅读（AVG模式）
 */
public class ReadAvgNovelFragment extends BaseMVPFragment implements View.OnClickListener,
        BasePayDialogFragment.PayDialogCallback, NovelAudioView.PlayStatusCallBack,
        AvgNovelStage.CommentsShowListener, AvgNovelView, OnRefreshListener {

    /**
     * Tag used by every Logger call in this fragment, including dialog dismiss failures and
     * screenshot results.
     */
    public static final String LOG_TAG = "avg_novel";
    public static final String FRAGMENT_TAG = "Android_ReadAvgNovelFragment";

    /**
     * Argument keys under which launch stores the novel ID, the preview flag and the reading
     * progress info.
     */
    public static String NOVEL_ID_KEY = "novelId";
    public static String IS_PREVIEW_KEY = "isPreview";
    public static String PROGRESS_INFO_KEY = "dataNovelReadedProgressInfo";

    private ImageView backButton;
    private ImageView commentsButton;
    private ImageView moreButton;
    private ImageView avatarView;
    private ImageView shotBgView;
    private TextView messageOneView;
    private TextView messageTwoView;
    private View feedView;
    private View stageContainerView;
    private View curtainCallView;
    private TextView commentCountView;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayout contentContainer;

    /**
     * True while the end-of-story curtain replaces the stage; written only by showCurtainCall.
     */
    private boolean curtainShowing = false;
    private DataNovelReadedProgressInfo progressInfo;
    private LoadingDialog loadingDialog;
    private AvgNovelStage avgStage;
    private UxImageEffView bgImageView;
    private View titleBarView;
    private NovelFeelsView feelsView;
    private NovelAudioView audioView;
    /**
     * Built in bindViews. Only showNextLines and addLines go through it, so whatever the handler
     * adds around the stage applies to those two paths alone.
     */
    private IAvgNovelStage stageProxy;
    private AvgMoreBtnDialog moreDialog;

    /**
     * Packs the novel ID, the preview flag, the caller's source page and the progress info into a
     * Bundle. It then opens this fragment inside ContainerActivity through launchWithBundle.
     */
    public static void launch(Context context, long novelId, boolean isNovelPay, boolean isPreview,
                              DataNovelReadedProgressInfo dataNovelReadedProgressInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong(NOVEL_ID_KEY, novelId);
        bundle.putBoolean(IS_PREVIEW_KEY, isPreview);
        bundle.putString("key_source_page", SourcePageUtils.getSourcePage(context));
        bundle.putSerializable(PROGRESS_INFO_KEY, dataNovelReadedProgressInfo);
        launchWithBundle(context, bundle);
    }

    public static void launchWithBundle(Context context, Bundle bundle) {
        ContainerActivity.launch(context, ReadAvgNovelFragment.class, bundle);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initData runs, because initData is handed bgImageView and the
        // stage proxy is created during binding.
        View rootView = inflater.inflate(R.layout.fragment_read_avg_novel, container, false);
        bindViews(rootView);
        loadArguments();
        ((ReadAvgNovelPresenter) getPresenter()).initData(getArguments(), bgImageView);
        return rootView;
    }

    private void loadArguments() {
        // Without arguments, progressInfo stays null, and onResume and reportReadBack then report
        // nothing.
        if (getArguments() != null) {
            progressInfo = (DataNovelReadedProgressInfo) getArguments().getSerializable(PROGRESS_INFO_KEY);
        }
    }

    /**
     * Looks up every view, wires the click, refresh and audio listeners, and initialises the
     * stage. The casts require the presenter to be a ReadAvgNovelPresenter that also implements
     * AvgNovelStage.StageListener, and the stage to implement AvgDialogContentListener; otherwise
     * binding throws ClassCastException.
     */
    private void bindViews(View rootView) {
        feelsView = (NovelFeelsView) rootView.findViewById(R.id.feels_view);
        backButton = (ImageView) rootView.findViewById(R.id.iv_noval_back);
        commentsButton = (ImageView) rootView.findViewById(R.id.iv_novel_chapter_comments);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_novel_more);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        // Load-more is never used. Pull-to-refresh also starts off below, until setRefreshEnabled
        // turns it on outside AVG_MODE.
        swipeLayout.setLoadMoreEnabled(false);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_novel_chapter_comment_count);
        curtainCallView = rootView.findViewById(R.id.rl_curtain_call);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        bgImageView = (UxImageEffView) rootView.findViewById(R.id.iv_novel_bgi);
        shotBgView = (ImageView) rootView.findViewById(R.id.iv_bg_for_shot);
        messageOneView = (TextView) rootView.findViewById(R.id.tv_message_1);
        messageTwoView = (TextView) rootView.findViewById(R.id.tv_message_2);
        feedView = rootView.findViewById(R.id.iv_feed);
        stageContainerView = rootView.findViewById(R.id.rl_container);
        titleBarView = rootView.findViewById(R.id.titlebar_layout);
        audioView = (NovelAudioView) rootView.findViewById(R.id.nav_novel_audio_view_at_avg);

        backButton.setOnClickListener(this);
        commentsButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(false);
        avatarView.setOnClickListener(this);
        feedView.setOnClickListener(this);
        audioView.setOnPlayStatusCallBack(this);
        avgStage = (AvgNovelStage) rootView.findViewById(R.id.swipe_target);
        // The stage is initialised before its listeners and the proxy are attached.
        avgStage.initStage();
        avgStage.setOnDialogCommentsShowListener(this);
        avgStage.setOnClickStageListener((AvgNovelStage.StageListener) getPresenter());
        avgStage.setOnDialogContentClickListener(
                ((ReadAvgNovelPresenter) getPresenter()).createDialogContentClickListener((AvgDialogContentListener) avgStage));

        // 舞台调用经由动态代理转发给 AvgStageInvocationHandler
        stageProxy = (IAvgNovelStage) Proxy.newProxyInstance(
                IAvgNovelStage.class.getClassLoader(),
                new Class[]{IAvgNovelStage.class},
                new AvgStageInvocationHandler(avgStage, this, (ReadAvgNovelPresenter) getPresenter()));
    }

    protected ReadAvgNovelPresenter newPresenter() {
        return new ReadAvgNovelPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Dismisses any loading dialog, then shows exactly one container: contentContainer when dark
     * is true, the swipe stage otherwise. onChapterLoaded takes the dark branch when switchStatus
     * is 0.
     */
    @Override
    public void switchLayout(boolean dark) {
        dismissLoadingDialog();
        if (dark) {
            contentContainer.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogCommentsShow(DataChapterDetail.DialogRespsBean data, int moduleHeight, boolean smoothScroll) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("dialog_comment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // position is 1 when roleId is 0, 2 when the role is the leader, and 0 for any other role;
        // roleId 5 with isLeader 1 gives 2. A non-zero roleId needs a non-null getRoleResp(). type
        // is 2 in AVG_MODE and 1 otherwise.
        int position = 1;
        if (data.getRoleId() != 0) {
            if (data.getRoleResp().getIsLeader() == 1) {
                position = 2;
            } else {
                position = 0;
            }
        }
        int type = avgStage.getCurrentScene() == SceneType.AVG_MODE ? 2 : 1;
        NovelDialogCommentFragment dialog = NovelDialogCommentFragment.newInstance(
                ((ReadAvgNovelPresenter) getPresenter()).getAuthorUid(),
                data.getDialogId(), 10,
                data.getDialogId(), 10, 1, position, type);
        dialog.setOriginPicData(moduleHeight, avgStage, data, smoothScroll);
        // The sheet's dismissal and new comment counts are passed back to the stage, so the line
        // on stage follows the sheet.
        dialog.setCountListener(new NovelDialogCommentFragment.CommentCountListener() {

            @Override
            public void onDialogCommentDismiss() {
                avgStage.onDialogCommentDismiss();
            }

            @Override
            public void onCommentCountChanged(int newCount) {
                avgStage.onCommentCountChanged(newCount);
            }
        });
        transaction.add(dialog, "dialog_comment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showNextLines(DataChapterDetail.DialogRespsBean item) {
        // Lines shown through this path always scroll smoothly.
        stageProxy.showNextLines(item, true);
    }

    @Override
    public void addLines(List<DataChapterDetail.DialogRespsBean> result) {
        // The stage receives its own ArrayList, separate from the caller's list. Later adds or
        // removes on either list do not affect the other, though the line objects themselves are
        // shared.
        stageProxy.addLines(new ArrayList<>(result));
    }

    @Override
    public void disableStageScrolling() {
        setStageScrolling(false);
    }

    @Override
    public void setStageScrolling(boolean response) {
        avgStage.setRecycleViewScrolling(response);
    }

    @Override
    public void showPayDialog(DataNovelChapterPay pay, long chapterId) {
        // Follows the same replace-then-add pattern as the comment sheet, under the tag
        // "NovelPayDialogFragment". Payment results come back to onPaySuccess and
        // onPayDialogClosed on this fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("NovelPayDialogFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        NovelPayDialogFragment dialog = NovelPayDialogFragment.newInstance(pay, chapterId, false);
        dialog.setPayCallback(this);
        transaction.add(dialog, "NovelPayDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onChapterLoaded(int switchStatus, int commentCount) {
        // A switchStatus of 0 moves to the dark content layout. The comment badge is refreshed in
        // every case.
        if (switchStatus == 0) {
            switchLayout(true);
        }
        updateCommentCount(commentCount);
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnable) {
        // In AVG_MODE pull-to-refresh is forced off whatever the argument says.
        if (avgStage.getCurrentScene() != SceneType.AVG_MODE) {
            swipeLayout.setRefreshEnabled(refreshEnable);
        } else {
            swipeLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onPreviousLinesLoaded(int type, ArrayList<DataChapterDetail.DialogRespsBean> results) {
        // The spinner is stopped first, so it ends even when results is null. Type 1 turns further
        // pulls off and any other type turns them back on, still subject to the AVG_MODE check.
        // Earlier lines go straight to avgStage.addLines, without the proxy and without a copy.
        swipeLayout.setRefreshing(false);
        if (results != null) {
            if (type == 1) {
                setRefreshEnabled(false);
            } else {
                setRefreshEnabled(true);
            }
            avgStage.addLines(results);
        }
    }

    @Override
    public void setRefreshing(boolean isLoadmore) {
        swipeLayout.setRefreshing(isLoadmore);
    }

    @Override
    public void showReadProgressDialog() {
        // The dialog cannot be cancelled, and its title and content are hidden, so the reader must
        // choose one of the two buttons. Cancel means read from the start and confirm means resume
        // from the last position; each choice is forwarded to the presenter.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), 1);
        dialog.setCancelable(false);
        dialog.setCancelText(getString(R.string.read_at_start));
        dialog.setConfirmText(getString(R.string.read_at_last));
        dialog.hideTitle();
        dialog.hideContent();
        dialog.setOnCancelClickListener(new ConfirmDialog.CancelClickListener() {

            @Override
            public void onCancelClickListener(View view) {
                ((ReadAvgNovelPresenter) getPresenter()).onReadProgressCancel();
            }
        });
        dialog.setOnConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onConfirmClick(View view) {
                ((ReadAvgNovelPresenter) getPresenter()).onReadProgressConfirm();
            }
        });
        dialog.show();
    }

    @Override
    public void showCurtainCall(boolean fin) {
        // fin true hides the stage, shows the curtain, loads the author avatar when author info
        // exists, and picks the second message by whether the novel is still serialising. fin
        // false reverses the visibility and clears the dimmed background.
        curtainShowing = fin;
        if (fin) {
            swipeLayout.setVisibility(View.GONE);
            curtainCallView.setVisibility(View.VISIBLE);
            boolean isSerial = ((ReadAvgNovelPresenter) getPresenter()).isSerializing();
            DataLogin login = ((ReadAvgNovelPresenter) getPresenter()).getAuthorInfo();
            if (login != null) {
                ImageLoader.loadAvatar(login.getHeadPortraitUrl(),
                        avatarView,
                        R.drawable.pic_me_avatar);
            }
            if (isSerial) {
                messageOneView.setText(getString(R.string.story_end));
                messageTwoView.setText(getString(R.string.the_author_is_updating));
            } else {
                messageOneView.setText(getString(R.string.story_end));
                messageTwoView.setText(getString(R.string.try_to_others));
            }
            // While the curtain shows, the stage container is dimmed with color_4D000000; the hide
            // branch removes it by setting a null drawable.
            stageContainerView.setBackgroundColor(getResources().getColor(R.color.color_4D000000));
        } else {
            swipeLayout.setVisibility(View.VISIBLE);
            curtainCallView.setVisibility(View.GONE);
            stageContainerView.setBackgroundDrawable(null);
        }
    }

    /**
     * These stage calls go directly to avgStage, not through stageProxy.
     */
    @Override
    public void clearStage() {
        avgStage.clearStage();
    }

    @Override
    public void changeScene(SceneType sceneType) {
        avgStage.changeScene(sceneType);
    }

    @Override
    public long getViewCount() {
        return avgStage.getViewCount();
    }

    @Override
    public boolean playBgMusic(DataMediaRes chapterBgMusicRes) {
        // Delegates to the presenter's background music player and returns that player's result.
        return ((ReadAvgNovelPresenter) getPresenter()).getBgMusicPlayer().playBgMusic(chapterBgMusicRes);
    }

    @Override
    public void setPreviewMode(boolean hidden) {
        // Only hides the comments button and feed view and swaps the more icon to a share icon.
        // Passing false changes nothing, so this method never restores those views.
        if (hidden) {
            commentsButton.setVisibility(View.GONE);
            moreButton.setImageResource(R.drawable.icon_members_share);
            feedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetStage() {
        // Empties the stage, then passes a null resource to playBgMusic.
        clearStage();
        playBgMusic((DataMediaRes) null);
    }

    @Override
    public void showWaitingDialog() {
        showLoadingDialog();
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        // Created once on first use, not cancellable, and then reused. It is shown only when not
        // already showing, so repeated calls never stack dialogs. The overload below differs only
        // in taking the text as a parameter.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showWithText("载入中");
        }
    }

    @Override
    public void showLoadingDialog(String tips) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showWithText(tips);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismisses only a dialog that is currently showing; an exception from dismiss is logged
        // instead of propagating.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                Logger.logError(LOG_TAG, e);
            }
        }
    }

    @Override
    public void onLoadError(String message) {
        dismissLoadingDialog();
        Logger.logDebug(LOG_TAG, message);
    }

    @Override
    public SceneType getCurrentScene() {
        return avgStage.getCurrentScene();
    }

    @Override
    public void updateCommentCount(int commentCount) {
        // Preview mode always hides the badge. A count of 0 or less hides it and shows the normal
        // icon. Counts above 99 show str_num_more_99: 150 shows that string, while 42 shows "42".
        if (((ReadAvgNovelPresenter) getPresenter()).isPreview()) {
            commentCountView.setVisibility(View.GONE);
        } else if (commentCount <= 0) {
            commentCountView.setVisibility(View.GONE);
            commentsButton.setImageResource(R.drawable.icon_comments_normal);
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            commentsButton.setImageResource(R.drawable.icon_comments_have);
            if (commentCount > 99) {
                commentCountView.setText(R.string.str_num_more_99);
            } else {
                commentCountView.setText(String.valueOf(commentCount));
            }
        }
    }

    @Override
    public void onPaySuccess(String payMessage, boolean isShowAutobuyDialog) {
        handlePaySuccess(payMessage);
    }

    @Override
    public void onPayDialogClosed() {
    }

    private void handlePaySuccess(String payMessage) {
        ToastUtils.showSuccessToast(getString(R.string.novel_chapter_auto_pay_dialog_success_toast));
        ((ReadAvgNovelPresenter) getPresenter()).onChapterPaid();
    }

    private void showMoreDialog() {
        // The dialog and its presenter listener are created once. Each show passes fresh data from
        // getMoreDialogData.
        if (null == moreDialog) {
            moreDialog = new AvgMoreBtnDialog();
            moreDialog.setOnMoreClickListener((AvgMoreBtnDialog.OnMoreClickListener) getPresenter());
        }
        moreDialog.showDialog(getChildFragmentManager(), ((ReadAvgNovelPresenter) getPresenter()).getMoreDialogData());
    }

    /**
     * 从下方弹出
     */
    private static void setDialogBottomAnimation(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View v) {
        // Both comment ids open CommentActivity for the current chapter. The chapter ID is also
        // stored under "extraId" in the extra bundle.
        switch (v.getId()) {
            case R.id.iv_novel_chapter_comments:
            case R.id.rl_chapter_comment_container:
                Bundle bundle = new Bundle();
                bundle.putLong("extraId", ((ReadAvgNovelPresenter) getPresenter()).getChapterId());
                CommentActivity.launch(getActivity(),
                        12,
                        ((ReadAvgNovelPresenter) getPresenter()).getAuthorUid(),
                        ((ReadAvgNovelPresenter) getPresenter()).getChapterId(),
                        8,
                        ((ReadAvgNovelPresenter) getPresenter()).getChapterId(),
                        8,
                        1,
                        "详情",
                        30,
                        bundle,
                        getCurrentPageId());
                break;
            case R.id.iv_novel_more:
                // In preview the more button carries the share icon set by setPreviewMode. Sharing
                // goes ahead only when checkShareable(true) allows it; outside preview the more
                // menu opens.
                if (((ReadAvgNovelPresenter) getPresenter()).isPreview()) {

                    if (((ReadAvgNovelPresenter) getPresenter()).checkShareable(true)) {
                        ((ReadAvgNovelPresenter) getPresenter()).share();
                    }

                } else {
                    showMoreDialog();
                }
                break;
            case R.id.iv_noval_back:
                // The read-back statistic is sent before the activity finishes; onBackKeyPressed
                // does the same for the system back key.
                reportReadBack();
                getActivity().finish();
                break;
            case R.id.iv_avatar:
                UserOtherProfileActivity.launch(getContext(), ((ReadAvgNovelPresenter) getPresenter()).getAuthorUid());
                break;
            case R.id.iv_feed:
                ((ReadAvgNovelPresenter) getPresenter()).onFeedClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        ((ReadAvgNovelPresenter) getPresenter()).loadPreviousLines();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter receives every activity result after the base fragment's handling.
        super.onActivityResult(requestCode, resultCode, data);
        ((ReadAvgNovelPresenter) getPresenter()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reruns initData with the original arguments and background view. It does not clear the stage
     * itself.
     */
    public void reloadContent() {
        ((ReadAvgNovelPresenter) getPresenter()).initData(getArguments(), bgImageView);
    }

    @Override
    public Bitmap generateScreenShot(Activity activity, boolean showToastIfFail, boolean statusBarHeightNeeded) {
        if (activity == null) {
            return null;
        }
        Bitmap bitmap = null;
        Bitmap bitmapAll = null;
        Bitmap bgBitmap = bgImageView.getBitmap();
        if (bgBitmap != null) {
            shotBgView.setImageBitmap(bgBitmap);
            shotBgView.setVisibility(View.VISIBLE);
            bgImageView.setVisibility(View.GONE);
        }
        try {
            View rootView = activity.getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            int statusBarHeight = statusBarHeightNeeded ? DensityUtil.getStatusBarHeight(activity) : 0;
            bitmap = rootView.getDrawingCache();
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            bitmapAll = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight()
                    - statusBarHeight, matrix, true);
            rootView.setDrawingCacheEnabled(false);
            Logger.logDebug(LOG_TAG, "generScreenShot success");
            return bitmapAll;
        } catch (Throwable e) {
            Logger.logDebug(LOG_TAG, "generScreenShot fault:" + e);
            e.printStackTrace();
            if (showToastIfFail) {
                ToastUtils.showToast(activity.getString(R.string.screenshot_failed));
            }
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bgImageView.setVisibility(View.VISIBLE);
            shotBgView.setVisibility(View.GONE);
        }

        return bitmapAll;
    }

    @Override
    public AvgNovelStage getStage() {
        // Returns the real stage rather than stageProxy.
        return avgStage;
    }

    @Override
    public void updateAudioStatus(int status) {
        // The null check lets status updates arriving without a bound audio view be ignored.
        if (audioView != null) {
            audioView.setStatus(status);
        }
    }

    @Override
    public void onPlayToggled(boolean toPlay) {
        ((ReadAvgNovelPresenter) getPresenter()).toggleBgMusic(toPlay);
    }

    @Override
    public void setViewCount(long viewCount) {

        feelsView.setNumber((int)viewCount);
    }

    /**************** 生命周期 ******************/

    @Override
    public void onResume() {
        // Reports a read on every resume, including returns from the comment or profile screens.
        super.onResume();
        if (progressInfo != null) {
            NovelStatHelper.reportRead(progressInfo.getNovelId(), "avg_read", getCurrentPageId(), getSourcePageId());
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        reportReadBack();
        return super.onBackKeyPressed();
    }

    private void reportReadBack() {
        if (progressInfo != null) {
            NovelStatHelper.reportReadBack(progressInfo.getNovelId(),
                    progressInfo.getLastReadChapterId(),
                    "avg_read_back",
                    getCurrentPageId(),
                    getSourcePageId());
        }
    }

    @Override
    public String getCurrentPageId() {
        return "avg_read";
    }
}
