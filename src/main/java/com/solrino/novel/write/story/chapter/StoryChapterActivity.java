/*
 * Shows the chapter list of one novel to its author and hands each chapter action to
 * StoryChapterPresenter: add, edit, rename, reprice, publish, batch publish, delete, share and
 * variable binding. The presenter answers through the StoryChapterUI callbacks implemented here.
 * The novel id comes once from the launch intent and is passed with every presenter request. The
 * presenter also holds the novel detail, which most decisions read back through
 * getPresenter().getNovelDetail(); whether that novel is of the avg type sets read-only rows, the
 * update log, batch publish and the extra top functions. Multi-step flows share fields: shareId
 * feeds a later long-picture request, publishRemark feeds the update-log dialog, and
 * selectedChapterId with selectedVariable feed the variable confirm.
 */
package com.solrino.novel.write.story.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelTopFunction;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.InputDialog;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.dialog.DialogHelper;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelChapterRemind;
import com.solrino.novel.network.data.DataStoryChapterListBean;
import com.solrino.novel.read.holder.FlagHolder;
import com.solrino.novel.read.page.LongPicFragment;
import com.solrino.novel.reading.NovelReaderLauncher;

import com.solrino.novel.write.story.chapter.edit.EditChapterNameFragment;
import com.solrino.novel.write.story.chapter.edit.EditChapterPriceFragment;
import com.solrino.novel.write.story.edit.StoryEditActivity;
import com.solrino.novel.write.story.goods.NovelGoodsSettingListActivity;
import com.solrino.novel.write.story.storyinfo.StoryInfoActivity;
import com.solrino.novel.write.story.storyinfo.updatelog.NovelUpdateLogFragment;
import com.solrino.novel.write.story.storyinfo.updatelog.UpdateLogAdapter;
import com.solrino.novel.write.story.value.NovelValueConfigurationDisplayActivity;
import com.solrino.novel.write.story.widget.NovelSimpleInfoLayout;
import com.solrino.novel.write.view.TextSwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 编辑连载小说章节列表
 */
public class StoryChapterActivity extends BaseMVPActivity<StoryChapterPresenter>
        implements StoryChapterUI, CommonDialog.OnConfirmClickListener,
        AvgNovelBatchPublishFragment.AvgNovelBatchPublishCallback,
        NovelTopFunctionAdapter.OnTopFunctionClickListener,
        NovelVariableAdapter.OnVariableSelectedListener {

    private static final String logTag = "StoryChapterActivity";
    /**
     * Sent to permission checks, statistics and presenter calls as this page's identity, and
     * passed to the info layout when it binds the novel.
     */
    public static final String pageId = "Android_StoryChapterActivity";

    /**
     * Extra key for the novel id in the launch intent, reused as the argument key when opening the
     * update-log fragment.
     */
    private static final String novelIdKey = "novel_id";
    /**
     * Request codes matched in onActivityResult. The value 1 is also the number this activity
     * passes to StoryInfoActivity.start, so that screen's result lands in handleEditInfoResult.
     */
    private static final int requestEditInfo = 1;
    private static final int requestEditChapterName = 2;
    private static final int requestEditChapterPrice = 3;

    private UxinSimpleCoordinatorLayout coordinatorLayout;

    private TextView chapterCountText;
    private TextSwitchButton serializeSwitchButton;

    private TextView batchPublishView;

    private XRecyclerView chapterList;
    private ChapterAdapter chapterAdapter;
    private View emptyView;
    private TextView addChapterView;
    private TextView orderTextView;
    /**
     * True while the list is shown in reversed order. onChaptersLoaded reads it so a reload keeps
     * the direction the user picked.
     */
    private boolean reverseOrder;
    /**
     * Built in initClickListener and shared by every clickable view bound in bindClickListeners,
     * which tells the views apart by id.
     */
    private DebouncedClickListener clickListener;
    /**
     * Gates finishLoadMore: loadMoreComplete is sent to the list only while this is true.
     */
    private boolean loadMorePending;
    private ImageView moreImageView;
    /**
     * Remark chosen in the batch-publish fragment, kept until the update-log dialog confirms and
     * the remark is sent with publishAvgChapters.
     */
    private String publishRemark;
    private View selectChaptersBg;

    /**
     * The variable-selection dialog and its list are built lazily on the first showVariableDialog
     * call and reused afterwards.
     */
    private CommonDialog variableDialog;
    private RecyclerView variableRecyclerView;
    private NovelVariableAdapter variableAdapter;
    /**
     * Variable picked in the dialog. It is reset to null each time the dialog is shown, and
     * onConfirmClick acts only when it is non-null.
     */
    private DataNovelVariable selectedVariable;
    /**
     * Chapter whose variables were requested; stored so onConfirmClick can send it with the
     * selected variable.
     */
    private long selectedChapterId;
    private View variableEmptyView;

    /**
     * Pixel sizes of 12dp and 20dp, computed in initViews and used for the variable dialog's
     * margins and padding.
     */
    private int dialogMarginSmall;
    private int dialogMarginLarge;

    private View updateLogContainer;
    private View updateLogMoreLayout;
    private RecyclerView updateLogRecyclerView;
    private UpdateLogAdapter updateLogAdapter;

    private long novelId;
    /**
     * Share id from the last loaded share content; a later long-picture request and the
     * long-picture fragment read it.
     */
    private long shareId;
    /**
     * Current long-picture loading dialog, or null when none is shown.
     */
    private LoadingDialog longPicDialog = null;

    /**
     * Edit mode handed to StoryEditActivity. It is updated by editChapter and by the chapter-type
     * chooser, so a new chapter starts in the last mode used.
     */
    private int editMode = 1;
    /**
     * Set after the add button starts the flow, so onRolesLoaded can offer the chapter-type
     * chooser for novels of type 3.
     */
    private boolean addingChapter = false;
    private NovelTopFunctionAdapter topFunctionAdapter;

    /**
     * Tracks whether this activity is registered on the share bus, so register and unregister are
     * each done only once per state change.
     */
    private boolean busRegistered = false;
    private FlowTagLayout topJumpLayout;
    private NovelSimpleInfoLayout simpleInfoLayout;

    /**
     * Avg flag of the last novel detail, reapplied to the adapter's read-only mode on every
     * chapter load.
     */
    private boolean avgType;

    @Override
    protected StoryChapterPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Starts this screen for one novel. When the caller can name its own page, that id goes along
     * as the source page extra.
     */
    public static void launch(Context context, long novelId) {
        Intent intent = new Intent(context, StoryChapterActivity.class);
        if (context instanceof PageIdProvider) {
            String pageId = ((PageIdProvider) context).getUxaPageId();
            intent.putExtra("key_source_page", pageId);
        }
        intent.putExtra(novelIdKey, novelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_chapter_list);
        readNovelIdFromIntent();
        initViews();
        bindClickListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!busRegistered) {
            BusProvider.getInstance().register(this);
            busRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
            busRegistered = false;
        }
        super.onDestroy();
    }

    protected StoryChapterPresenter newPresenter() {
        return new StoryChapterPresenter();
    }

    /**
     * Leaves novelId at -1 when the extra is missing, and at 0 when there is no intent at all.
     */
    private void readNovelIdFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            novelId = intent.getLongExtra(novelIdKey, -1);
        }
    }

    /**
     * Computes the dialog margins here, so they exist before any presenter callback opens the
     * variable dialog.
     */
    private void initViews() {
        initTitleBar();
        initContentViews();

        dialogMarginSmall = DensityUtils.dip2px(this, 12f);
        dialogMarginLarge = DensityUtils.dip2px(this, 20f);

        orderTextView = (TextView) findViewById(R.id.tv_order);
    }

    /**
     * Replaces the title bar's right side with a more icon, padded 20dp on each side to enlarge
     * its touch area; tapping it opens the manage menu.
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_story_chapter);
        titleBar.setTiteTextView(getString(R.string.story_title_chapter_list));
        titleBar.setLayoutBackgroundResource(R.color.white);
        moreImageView = new ImageView(this);
        moreImageView.setImageResource(R.drawable.icon_novel_more_n);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpRight.setMargins(0, 0, 0, 0);
        int padding = DensityUtils.dip2px(this, 20f);
        moreImageView.setLayoutParams(lpRight);
        moreImageView.setPadding(padding, 0, padding, 0);
        titleBar.setCustomRightView(moreImageView);
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageMenu();
            }
        });
    }

    /**
     * Pull refresh is turned off on both the coordinator and the list, and load-more starts off;
     * setLoadMoreEnabled turns it on when the presenter reports more pages. initClickListener runs
     * last so the listener exists before onCreateExecute binds it.
     */
    private void initContentViews() {
        coordinatorLayout = (UxinSimpleCoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setPullRefreshEnable(false);

        initSimpleInfoLayout();
        initUpdateLog();
        chapterCountText = (TextView) findViewById(R.id.iv_story_chapter_lest_length);
        serializeSwitchButton = (TextSwitchButton) findViewById(R.id.tsb_switch_serialize_btn);
        chapterList = (XRecyclerView) findViewById(R.id.swipe_target);
        chapterList.setPullRefreshEnabled(false);
        chapterList.setLayoutManager(new LinearLayoutManager(this));
        chapterAdapter = new ChapterAdapter(this, this);
        chapterList.setAdapter(chapterAdapter);
        chapterList.setLoadingMoreEnabled(false);
        initBottomViews();
        topJumpLayout = (FlowTagLayout) findViewById(R.id.ftl_novel_top_jump);
        initClickListener();
    }

    /**
     * Editing opens StoryInfoActivity with the presenter's current detail. If that detail has not
     * loaded, the activity closes, because the editor needs it.
     */
    private void initSimpleInfoLayout() {
        simpleInfoLayout = (NovelSimpleInfoLayout) findViewById(R.id.novelSimpleInfoLayout);
        simpleInfoLayout.setNovelInfoEditClickListener(new NovelSimpleInfoLayout.NovelInfoEditListener() {
            @Override
            public void onEditClick(View v) {
                DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
                if (null == novelDetail) {
                    finish();
                    return;
                }

                if (!isPageValid()) {
                    return;
                }

                StoryInfoActivity.start(StoryChapterActivity.this,
                        1,
                        novelDetail);
            }

            @Override
            public void onIntroduceClick(String content) {
                showIntroduceDialog(content);
            }
        });
    }

    /**
     * Shows the introduction in a button-less dialog with transparent background and left-aligned
     * 15sp text; nothing is shown for empty content or a destroyed activity. The width is set
     * after show().
     */
    private void showIntroduceDialog(String content) {
        if (isDestoryed() || TextUtils.isEmpty(content)) {
            return;
        }
        CommonDialog fansNumDialog = new CommonDialog(StoryChapterActivity.this);
        fansNumDialog.setTitleText(getResources().getString(R.string.novel_introduce))
                .hideButtons()
                .setDialogBackgroundColor(Color.TRANSPARENT)
                .setContentText(content)
                .setContentTextSize(Float.valueOf(15f))
                .setContentGravity(3)
                .setContentPadding(DensityUtils.dip2px(StoryChapterActivity.this, 15f),
                        DensityUtils.dip2px(StoryChapterActivity.this, 10f),
                        DensityUtils.dip2px(StoryChapterActivity.this, 15f),
                        DensityUtils.dip2px(StoryChapterActivity.this, 20f))
                .show();
        fansNumDialog.setDialogWidth(DensityUtils.dip2px(StoryChapterActivity.this, 295f));
    }

    /**
     * Only the layout manager is set here; the adapter is attached on the first showUpdateLog call
     * that has entries to show.
     */
    private void initUpdateLog() {
        updateLogContainer = findViewById(R.id.ll_update_log_container);
        updateLogMoreLayout = findViewById(R.id.rl_update_log_more_layout);
        updateLogRecyclerView = (RecyclerView) findViewById(R.id.rlv_update_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        updateLogRecyclerView.setLayoutManager(layoutManager);
    }

    private void initBottomViews() {
        addChapterView = (TextView) findViewById(R.id.iv_story_chapter_add);
        batchPublishView = (TextView) findViewById(R.id.iv_story_chapter_batch_publish);
        emptyView = findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.story_novel_empty_chapter);
        selectChaptersBg = findViewById(R.id.view_select_chapters_bg);
    }

    /**
     * Each view gets the same debounced listener; initClickListener dispatches by view id.
     */
    private void bindClickListeners() {
        addChapterView.setOnClickListener(clickListener);
        batchPublishView.setOnClickListener(clickListener);
        serializeSwitchButton.setOnClickListener(clickListener);
        selectChaptersBg.setOnClickListener(clickListener);
        updateLogMoreLayout.setOnClickListener(clickListener);
        orderTextView.setOnClickListener(clickListener);
    }

    /**
     * Detail and chapters are requested separately; their answers arrive through updateNovelDetail
     * and onChaptersLoaded.
     */
    private void loadData() {
        getPresenter().loadNovelDetail(novelId);
        getPresenter().loadChapters(novelId);
    }


    @Override
    public void updateNovelDetail(DataNovelDetailWithUserInfo novelDetail) {
        if (null == novelDetail) {
            return;
        }
        avgType = novelDetail.isAvgType();
        if (null != chapterAdapter) {
            chapterAdapter.setReadOnly(avgType);
            chapterAdapter.notifyDataSetChanged();
        }

        simpleInfoLayout.bindData(novelDetail, pageId);

        showUpdateLog(novelDetail.getChapterRespList());

        if (novelDetail.getIsSerialized() == 0) {
            serializeSwitchButton.selectRight();
        } else {
            serializeSwitchButton.selectLeft();
        }

        chapterCountText.setText(getResources().getString(R.string.novel_chapter_total_count, novelDetail.getChapterCount()));

        refreshPublishEntry();
    }

    @Override
    public void onRolesLoaded(final ArrayList<DataStoryRoleBean> roles, final long chapterId, final long parentId) {
        final DataNovelDetailWithUserInfo novel = getPresenter().getNovelDetail();
        if (novel == null) {
            return;
        }

        final int novelType = novel.getNovelType();
        if (addingChapter && novelType == 3) {
            com.solrino.novel.write.util.DialogHelper.showChapterTypeDialog(this, new ChapterCountListener() {
                @Override
                public void onChapterTypeSelected(int mode) {
                    editMode = mode;
                    StoryEditActivity.start(StoryChapterActivity.this,
                            novelId, chapterId, roles, mode, novelType);
                }
            });
            addingChapter = false;
        } else {
            StoryEditActivity.start(this, novelId, chapterId, roles, editMode, novelType);
        }
    }

    @Override
    public void onShareContentLoaded(final DataPersonShareContent dataShare, final long shareId, final boolean isIntegralShare,
                  final int topicId) {
        if (shareId <= 0 || getPresenter().getNovelDetail() == null || dataShare == null) {
            return;
        }
        this.shareId = shareId;
        boolean isAvgNovel = getPresenter().getNovelDetail().isAvgType();
        DataShareContent shareWeiboContent = dataShare.getWeiboTemplate();
        DataShareContent shareOthersContent = dataShare.getOtherTemplate();
        if (shareWeiboContent == null || shareOthersContent == null) {
            return;
        }
        ServiceHub.getInstance().getShareService().showNovelShare(this, getRequestPage(), shareId, getPresenter().getNovelDetail(),
                shareWeiboContent, shareOthersContent, isAvgNovel || !isIntegralShare, isIntegralShare);
    }

    @Override
    public void onPublishChapter(final ChaptersBean itemBean) {
        if (!isPageValid()) {
            return;
        }
        boolean cannotPublish = checkPublishConditions();
        if (cannotPublish) return;
        publishChapter(itemBean);
    }

    /**
     * 等级检测
     */
    public boolean checkOperationalPermission(boolean checkIfHaveLabel) {
        boolean result;
        if (checkIfHaveLabel) {
            result = LevelPrivilegeUtils.requireAuth(this, pageId);
        } else {
            result = LevelPrivilegeUtils.requireAuthCancelable(this, pageId, null);
        }
        if (result) {
            if (ServiceHub.getInstance().getAccountService().getUserInfo().getUserType() == 0) {
                result = checkIfHaveLabel ? !LevelPrivilegeUtils.showLevelPrivilegeDialog(this, "operational_share_works", null) :
                         !LevelPrivilegeUtils.showLevelPrivilegeDialog(this, "operational_publish_works", null);
            }
        }
        return result;
    }

    /**
     * 发布确认
     */
    private void showPublishPriceConfirm(final ChaptersBean itemBean) {
        final long chapterId = itemBean.getChapterId();
        final Integer price = itemBean.getPrice();
        CommonDialog.createWithCancel(this, R.string.kindly_reminder, 0,
                R.string.publish, R.string.chapter_publish_price_confirm_cancel, 0,
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().publishChapter(novelId, chapterId, null);
                    }
                }, new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chapter_info", itemBean);
                        ContainerActivity.startFragmentForResult(StoryChapterActivity.this,
                                EditChapterPriceFragment.class, bundle, requestEditChapterPrice);
                    }
                }, null).setContentText(getString(R.string.chapter_publish_price_confirm_msg,
                NumberFormatUtils.format(price.intValue()))).show();
    }

    private void publishChapter(ChaptersBean itemBean) {
        long chapterId = itemBean.getChapterId();
        int novelStatus = itemBean.getStatus();
        showPublishConfirm(novelId, chapterId, novelStatus);
    }

    /**
     * Confirms before publishing. When the account configuration sets priority audit, the text and
     * confirm label become the review versions; the publish call is the same either way.
     */
    private void showPublishConfirm(final long novelId, final long chapterId, int novelStatus) {
        int content = R.string.story_novel_chapter_release;
        int confirmRes = R.string.publish;
        DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getConfiguration();
        if (null != configuration && configuration.isNovelPriorityAudit()) {
            content = R.string.story_novel_chapter_release_review_refuse;
            confirmRes = R.string.story_novel_chapter_release_review_confirm;
        }
        CommonDialog.create(this, R.string.kindly_reminder, content, confirmRes,
                R.string.common_cancel, new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().publishChapter(novelId, chapterId, null);
                    }
                }).show();
    }

    @Override
    public void onPublishChapterResult(boolean result) {
        getPresenter().loadChapters(novelId);
        if (result) {
            DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
            if (null != novelDetail && novelDetail.isAvgType()) {
                getPresenter().loadNovelDetail(novelId);
            }
            int textId = R.string.story_send_success;
            DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getConfiguration();
            if (null != configuration && configuration.isNovelPriorityAudit()) {
                textId = R.string.story_novel_review_success;
            }
            ToastUtils.show(getString(textId));
        }
    }

    @Override
    public void editChapter(long currentNovelId, final long chapterId, final long parentId, int mode,
                            boolean shouldGuideEdit, int novelType) {
        if (!isPageValid()) {
            return;
        }
        editMode = mode;
        DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getConfiguration();
        if (shouldGuideEdit && null != configuration && configuration.isNovelPriorityAudit() && novelType == 3) {
            new CommonDialog(StoryChapterActivity.this).hideTitle().setContentRes(R.string.novel_audit_edit_prompt).setConfirmText(R.string.start_edit).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    getPresenter().loadRoles(novelId, chapterId, parentId);
                }
            }).show();
        } else {
            getPresenter().loadRoles(novelId, chapterId, parentId);
        }
    }

    @Override
    public void onReadChapter(long chapterId) {
        final DataNovelDetailWithUserInfo novel = getPresenter().getNovelDetail();
        if (novel != null) {
            NovelReaderLauncher.openNovelAtChapterDefault(this, novel.getNovelType(), novelId, chapterId);
        }
    }

    @Override
    public void onEditChapterClick(long chapterId, long parentId, int mode, int novelType) {
        editChapter(novelId, chapterId, parentId, mode, true, novelType);
    }

    @Override
    public void onPublishChapterClick(ChaptersBean itemBean) {
        onPublishChapter(itemBean);
    }

    @Override
    public void onShareChapter(long chapterId, int chapterRank) {
        getPresenter().loadShareContentWithRank(novelId, chapterId, chapterRank, false);
    }

    @Override
    public void onDeleteChapterClick(final ChaptersBean itemBean) {
        if (!isPageValid()) {
            return;
        }

        long chapterId = itemBean.getChapterId();
        int paidCount = itemBean.getPaidCount();
        if (paidCount > 0) {
            showPayedDeleteForbiddenTip();
        } else {
            showDeleteChapterDialog(chapterId);
        }
    }

    private void showPayedDeleteForbiddenTip() {
        CommonDialog.createTip(this, R.string.kindly_reminder,
                R.string.payed_chapter_delete_forbidden_tip,
                R.string.known, 0)
                .hideCancelButton().show();
    }

    @Override
    public void onDeleteNovelResult(boolean result) {
        if (result) {
            ToastUtils.show(getString(R.string.story_delete_sucess));
            finish();
        }
    }

    @Override
    public void onDeleteChapterResult(boolean result) {
        if (result) {
            DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
            if (null != novelDetail && novelDetail.isAvgType()) {
                getPresenter().loadNovelDetail(novelId);
            }
            ToastUtils.show(getString(R.string.story_delete_sucess));
            getPresenter().loadChapters(novelId);
        }
    }

    @Override
    public void onSerializeStatusChanged(DataNovelDetailWithUserInfo novel) {
        if (null == novel) {
            return;
        }
        if (novel.getIsSerialized() == 1) {
            serializeSwitchButton.selectLeft();
        } else {
            serializeSwitchButton.selectRight();
        }
    }

    @Override
    public void showLongPicLoading() {
        dismissLongPicLoading();
        if (!isFinishing() && !isActivityDestoryed()) {
            longPicDialog = new LoadingDialog(this);
            try {
                String diaTips = getResources().getString(R.string.long_pic_is_creating);
                longPicDialog.showLoading(diaTips);
            } catch (Exception ex) {
                // dialog errors are ignored
            }
        }
    }

    @Override
    public void dismissLongPicLoading() {
        if (!isActivityDestoryed() && null != longPicDialog && longPicDialog.isShowing()) {
            try {
                longPicDialog.dismiss();
            } catch (Exception ex) {
                // dialog errors are ignored
            }
            longPicDialog = null;
        }
    }

    @Override
    public void unregisterShareBus() {
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
            busRegistered = false;
        }
    }

    @Override
    public void onLongPicCreated(final DataLongPicShare longPicShare, final String shareInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLongPicLoading();
                unregisterShareBus();
                Bundle bundle = LongPicFragment.createArguments(longPicShare, shareInfo, shareId, null);
                ContainerActivity.startFragment(StoryChapterActivity.this, LongPicFragment.class, bundle);
            }
        });
    }

    @Override
    public void onLongPicFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLongPicLoading();
                StoryChapterActivity.this.showToast(R.string.create_long_pic_failed);
            }
        });
    }

    @Override
    public void onMoreClick() {
        StatisticsUtils.onEvent(this, "click_chapter_more");
    }

    @Override
    public void onEditChapterNameClick(ChaptersBean itemBean) {
        if (!isPageValid()) {
            return;
        }

        if (null == itemBean) {
            return;
        }

        String chaptersName = itemBean.getTitle();
        long novelId = itemBean.getNovelId();
        long chapterId = itemBean.getChapterId();
        Bundle bundle = new Bundle();
        bundle.putString("chapter_name", chaptersName);
        bundle.putLong("chapter_id", chapterId);
        bundle.putLong("novel_id", novelId);
        ContainerActivity.startFragmentForResult(StoryChapterActivity.this,
                EditChapterNameFragment.class, bundle, requestEditChapterName);
    }

    @Override
    public void onEditChapterPriceClick(ChaptersBean itemBean) {
        if (!isPageValid()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("chapter_info", itemBean);
        ContainerActivity.startFragmentForResult(StoryChapterActivity.this,
                EditChapterPriceFragment.class, bundle, requestEditChapterPrice);
    }


    /**
     * Only avg novels show the update log, and only when there is at least one entry; otherwise
     * the container is hidden. At most the first two entries are shown, for example 5 entries show
     * entries 0 and 1. The adapter is created on first use, and the coordinator is asked to lay
     * out again because the header height may have changed.
     */
    public void showUpdateLog(List<ChaptersBean> beans) {
        DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
        if (novelDetail != null && novelDetail.isAvgType()) {
            if (beans == null || beans.isEmpty()) {
                updateLogContainer.setVisibility(View.GONE);
                return;
            }
            updateLogContainer.setVisibility(View.VISIBLE);
        } else {
            updateLogContainer.setVisibility(View.GONE);
            return;
        }
        if (null != beans && beans.size() > 2) {
            beans = beans.subList(0, 2);
        }
        if (updateLogAdapter == null) {
            updateLogAdapter = new UpdateLogAdapter();
            updateLogRecyclerView.setAdapter(updateLogAdapter);
        }
        updateLogAdapter.setData(beans);
        coordinatorLayout.requestLayout();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    private void initClickListener() {
        // Serialize asks the presenter for the opposite state: 1 requests 0, anything else
        // requests 1. Add chapter runs the pay guard, then starts the edit flow with no chapter
        // (-1), no parent (-1) and the current mode; addingChapter is set after the call returns.
        // Batch publish runs the full publish checks first. Tapping the dim background closes
        // batch publish, and the order label toggles reverseOrder and flips the list.
        clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.tsb_switch_serialize_btn) {
                    if (!isPageValid()) {
                        return;
                    }
                    DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
                    if (null == novelDetail) {
                        return;
                    }
                    if (novelDetail.getIsSerialized() == 1) {
                        getPresenter().loadNovelDetailByStatus(novelId, 0);
                    } else {
                        getPresenter().loadNovelDetailByStatus(novelId, 1);
                    }

                } else if (viewId == R.id.iv_story_chapter_add) {
                    if (!isPageValid()) {
                        return;
                    }
                    // 先检测是否被拦截
                    if (PublishGuard.checkAutoPayAndBlock(StoryChapterActivity.this, null)) {
                        return;
                    }
                    StatisticsUtils.onEvent(StoryChapterActivity.this, "click_addchapter");
                    editChapter(novelId, -1, -1, editMode, false, 0);
                    addingChapter = true;
                } else if (viewId == R.id.rl_update_log_more_layout) {
                    Bundle updateLogFragmentBundle = new Bundle();
                    updateLogFragmentBundle.putLong(novelIdKey, novelId);
                    ContainerActivity.startFragment(StoryChapterActivity.this, NovelUpdateLogFragment.class, updateLogFragmentBundle);
                } else if (viewId == R.id.iv_story_chapter_batch_publish) {
                    if (!isPageValid()) {
                        return;
                    }
                    if (checkPublishConditions()) return;
                    showBatchPublishFragment();
                } else if (viewId == R.id.view_select_chapters_bg) {
                    closeBatchPublish();
                } else if (viewId == R.id.tv_order) {
                    reverseOrder = !reverseOrder;
                    reverseChapterList(reverseOrder);
                }
            }
        };
    }

    /**
     * Reverses the adapter's own list in place, for example [1, 2, 3] becomes [3, 2, 1]. The label
     * and icon change only when the list is non-empty, so with no chapters the flag flips while
     * the label stays put.
     */
    private void reverseChapterList(boolean isReverseOrder) {

        if (null != chapterAdapter) {
            List<ChaptersBean> dataList = chapterAdapter.getData();
            if (null != dataList && dataList.size() > 0) {
                Collections.reverse(dataList);
                chapterAdapter.setChapters(dataList);
                orderTextView.setText(getString(isReverseOrder ? R.string.reverse_sequence : R.string.position_sequence));
                orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isReverseOrder ? R.drawable.icon_reverse_order : R.drawable.icon_positive_sequence, 0);
            }
        }
    }

    @Override
    public void onChaptersLoaded(DataStoryChapterListBean dataBean) {
        if (null != dataBean) {
            chapterCountText.setText(getResources().getString(R.string.novel_chapter_total_count, dataBean.getTotal()));
            if (null != chapterAdapter) {
                chapterAdapter.setReadOnly(avgType);
                chapterAdapter.setLoginData(dataBean.getUserResp());
                List<ChaptersBean> chaptersBeans = dataBean.getChapters();
                if (null != chaptersBeans) {
                    if (reverseOrder) {
                        Collections.reverse(chaptersBeans);
                    }
                    chapterAdapter.setChapters(chaptersBeans);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing() || isDestoryed()) {
            return;
        }
        switch (requestCode) {
            case requestEditInfo:
                handleEditInfoResult(resultCode, data);
                break;
            case requestEditChapterName:
                handleEditNameResult(resultCode, data);
                break;
            case requestEditChapterPrice:
                handleEditPriceResult(resultCode, data);
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only RESULT_OK with data is applied; the returned bean under "chapter_info" updates the
     * matching row.
     */
    private void handleEditPriceResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // 更新成功，需要更新界面
            if (null == data) {
                Logger.debug(logTag, "onActivityResult edit chapter title null");
                return;
            }
            Logger.debug(logTag, "onActivityResult edit chapter title");
            ChaptersBean itemBean = (ChaptersBean) data.getSerializableExtra("chapter_info");
            updateChapterPrice(itemBean);
        }
    }

    /**
     * Missing ids come back as -1 and make updateChapterTitle stop. A missing status defaults to
     * 1.
     */
    private void handleEditNameResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // 更新成功，需要更新界面
            if (null == data) {
                Logger.debug(logTag, "onActivityResult edit chapter title null");
                return;
            }

            Logger.debug(logTag, "onActivityResult edit chapter title");
            String chaptersName = data.getStringExtra("chapter_name");
            long novelId = data.getLongExtra("novel_id", -1);
            long chapterId = data.getLongExtra("chapter_id", -1);
            int novelStatus = data.getIntExtra("novel_status", 1);
            updateChapterTitle(chaptersName, novelId, chapterId, novelStatus);
        }
    }

    /**
     * The edited detail comes back under the key "Android_StoryInfoActivity". It is stored in the
     * presenter before updateNovelDetail runs, because the update-log and top-function refresh
     * read the presenter's detail.
     */
    private void handleEditInfoResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // 如果编辑成功
            if (null == data) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }
            DataNovelDetailWithUserInfo novelDetail = (DataNovelDetailWithUserInfo) bundle.getSerializable("Android_StoryInfoActivity");
            if (null == novelDetail) {
                return;
            }
            getPresenter().setNovelDetail(novelDetail);
            updateNovelDetail(novelDetail);
        }
    }

    /**
     * Finds the first row with the same novel and chapter ids, then sets its title and status in
     * place. The refreshed adapter position is one more than the list index, so list index 0
     * refreshes adapter position 1. If no row matches, nothing changes.
     */
    private void updateChapterTitle(String chaptersName, long novelId, long chapterId, int novelStatus) {
        if (-1 == novelId) {
            Logger.debug(logTag, "updateChapterTitle novelId invalid");
            return;
        }
        if (-1 == chapterId) {
            Logger.debug(logTag, "updateChapterTitle chapterId invalid");
            return;
        }
        List<ChaptersBean> dataList = chapterAdapter.getData();
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        List<ChaptersBean> tempList = new ArrayList<>(dataList);
        int length = tempList.size();
        int updateIndex = -1;
        for (int i = 0; i < length; i++) {
            ChaptersBean bean = tempList.get(i);
            if (bean.getNovelId() == novelId && bean.getChapterId() == chapterId) {
                updateIndex = i;
                break;
            }
        }
        if (updateIndex >= 0) {
            ChaptersBean updateBean = dataList.get(updateIndex);
            updateBean.setTitle(chaptersName);
            updateBean.setStatus(novelStatus);
            chapterAdapter.notifyItemChanged(updateIndex + 1);
        }
    }

    /**
     * Matches the row like updateChapterTitle, then copies price and status from the returned
     * bean. A null or non-positive price is stored as 0: null gives 0, -5 gives 0, 12 stays 12.
     */
    private void updateChapterPrice(ChaptersBean itemBean) {
        if (null == itemBean) {
            Logger.debug(logTag, "updateChapterTitle itemBean invalid");
            return;
        }
        long novelId = itemBean.getNovelId();
        if (-1 == novelId) {
            Logger.debug(logTag, "updateChapterTitle novelId invalid");
            return;
        }
        long chapterId = itemBean.getChapterId();
        if (-1 == chapterId) {
            Logger.debug(logTag, "updateChapterTitle chapterId invalid");
            return;
        }
        List<ChaptersBean> dataList = chapterAdapter.getData();
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        List<ChaptersBean> tempList = new ArrayList<>(dataList);
        int length = tempList.size();
        int updateIndex = -1;
        for (int i = 0; i < length; i++) {
            ChaptersBean bean = tempList.get(i);
            if (bean.getNovelId() == novelId && bean.getChapterId() == chapterId) {
                updateIndex = i;
                break;
            }
        }
        if (updateIndex >= 0) {

            Integer itemBeanPrice = itemBean.getPrice();
            if (null == itemBeanPrice) {
                itemBeanPrice = 0;
            } else if (itemBeanPrice <= 0) {
                itemBeanPrice = 0;
            }
            ChaptersBean localBean = dataList.get(updateIndex);
            localBean.setPrice(itemBeanPrice);
            localBean.setStatus(itemBean.getStatus());
            chapterAdapter.notifyItemChanged(updateIndex + 1);
        }
    }

    /**
     * Bottom sheet with share, copy id, delete and cancel. Share first checks share permission.
     * Copy puts the novel id as plain text on the clipboard. Delete asks for confirmation, and the
     * result arrives in onDeleteNovelResult.
     */
    private void showManageMenu() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        setDialogBottomStyle(dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_story_novel_manage_menu, null);
        (dialogView.findViewById(R.id.story_novel_menu_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkOperationalPermission(true)) {
                    getPresenter().loadShareContent(novelId, false);
                }
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.story_novel_menu_copy_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip =
                        ClipData.newPlainText("text", String.valueOf(novelId));
                clipboardManager.setPrimaryClip(myClip);
                StoryChapterActivity.this.showToast(R.string.copy_id_to_cliboad);
            }
        });
        dialogView.findViewById(R.id.story_novel_menu_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPageValid()) {
                    dialog.dismiss();
                    return;
                }
                showDeleteNovelDialog();
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentLayout(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Pins the dialog window to the bottom with the menu animation; y is set to the full screen
     * height in pixels.
     */
    private void setDialogBottomStyle(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            final Context dialogContext = dialog.getContext();
            int height = dialogContext.getResources().getDisplayMetrics().heightPixels;
            wl.y = height;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    private void showDeleteNovelDialog() {
        // Confirming asks the presenter to unpublish the novel; onDeleteNovelResult closes the
        // screen on success.
        CommonDialog.create(this, R.string.kindly_reminder, R.string.story_delete_novel_dialog_content,
                R.string.story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft,
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().unpublishNovel(novelId);
                    }
                }).show();
    }

    private void showDeleteChapterDialog(final long chapterId) {
        // Confirming asks setChapterVisible for the chapter, and onDeleteChapterResult reloads the
        // list on success.
        CommonDialog.create(this, R.string.kindly_reminder, R.string.story_delete_chapter_dialog_content,
                R.string.story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft,
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().setChapterVisible(novelId, chapterId);
                    }
                }).show();
    }

    /**
     * Shown by checkPublishConditions when title, cover or labels are missing; confirming opens
     * the info editor with request value 1, so the result returns through handleEditInfoResult.
     */
    private void showEditInfoDialog() {
        // 发布前提示创建完善信息
        CommonDialog.create(this, R.string.kindly_reminder, R.string.story_edit_info_dialog_content,
                R.string.story_exit_info_dialog_buttonright, R.string.story_exit_info_dialog_buttonleft,
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (!isPageValid()) {
                            return;
                        }
                        StoryInfoActivity.start(StoryChapterActivity.this, 1,
                                getPresenter().getNovelDetail());
                    }
                }).show();

    }

    @Subscribe
    public void onShareBusEvent(ShareEvent status) {
        int shareResult = 2;
        String shareInfo;
        switch (status.getType()) {
            case 0:
                shareInfo = status.getShareChannel();
                shareResult = 0;
                Logger.error(pageId, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + shareInfo + " " + status.getExtra());
                ToastUtils.show(getString(R.string.share_success));
                break;
            case 1:
                shareResult = 2;
                Exception e = status.getException();
                shareInfo = status.getShareChannel();
                Logger.error(pageId, "onSha\u0192reResult#ShareBusEvent.TYPE_FAILURE " + shareInfo + " " + e.toString());
                ToastUtils.show(getString(R.string.share_fail));
                break;
            case 2:
                shareResult = 3;
                shareInfo = status.getShareChannel();
                Logger.error(pageId, "onShareResult#ShareBusEvent.TYPE_CANCEL " + shareInfo + " ");
                ToastUtils.show(getString(R.string.share_cancel));
                break;
            case 5:
                getPresenter().createLongPicShare(novelId, shareId);
                shareResult = 0;
                break;
            default:
                shareResult = 0;
        }
        Logger.error(pageId, "小说分享结果：shareResult=" + shareResult);
    }

    /**
     * A true flag shows the waiting dialog and false closes it if it is showing.
     */
    public void onEventMainThread(FlagHolder holder) {
        if (holder.getFlag()) {
            showWaitingDialog();
        } else {
            dismissWaitingDialogIfShowing();
        }
    }

    @Override
    public String getCurrentPageId() {
        DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
        if (novelDetail != null && novelDetail.isAvgType()) {
            return "edit_avg_novel_detail";
        } else {
            return "edit_novel_detail";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 发布前的检测
     */
    private boolean checkPublishConditions() {
        // 先检测是否被拦截
        if (PublishGuard.checkAutoPayAndBlock(StoryChapterActivity.this, null)) {
            return true;
        }
        DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
        if (null == novelDetail) {
            return true;
        }

        if (TextUtils.isEmpty(novelDetail.getTitle()) || TextUtils.isEmpty(novelDetail.getCoverPicUrl())
                || null == novelDetail.getAllLabelRespList() || novelDetail.getAllLabelRespList().size() < 1) {
            showEditInfoDialog();
            return true;
        }
        boolean authResult = checkOperationalPermission(false);
        if (!authResult) {
            return true;
        }
        boolean checkBindResult = LoginBindHelper.checkAndShowBindGuide(StoryChapterActivity.this);
        if (checkBindResult) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the top functions each time the detail changes; the batch-publish button appears
     * only for avg novels.
     */
    private void refreshPublishEntry() {
        initTopFunctions();
        DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
        if (novelDetail != null && novelDetail.isAvgType()) {
            batchPublishView.setVisibility(View.VISIBLE);
        } else {
            batchPublishView.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is created on every call. Every novel gets share (10) and tutorial (20); avg
     * novels also get store (30) and setting num (40). onTopFunctionClick switches on these same
     * codes.
     */
    private void initTopFunctions() {
        topFunctionAdapter = new NovelTopFunctionAdapter();
        topJumpLayout.setTagAdapter(topFunctionAdapter);
        List<DataNovelTopFunction> functions = new ArrayList<>();
        DataNovelDetailWithUserInfo novelDetail = getPresenter().getNovelDetail();
        if (novelDetail != null && novelDetail.isAvgType()) {
            functions.add(new DataNovelTopFunction(R.drawable.icon_share_novel,
                    getString(R.string.story_chapter_share),
                    10));
            functions.add(new DataNovelTopFunction(R.drawable.icon_novel_tutorial,
                    getString(R.string.novel_tutorial),
                    20));
            functions.add(new DataNovelTopFunction(R.drawable.icon_novel_setting_store,
                    getString(R.string.story_chapter_store),
                    30));
            functions.add(new DataNovelTopFunction(R.drawable.icon_novel_settiong_num,
                    getString(R.string.story_chapter_setting_num),
                    40));
        } else {
            functions.add(new DataNovelTopFunction(R.drawable.icon_share_novel,
                    getString(R.string.story_chapter_share),
                    10));
            functions.add(new DataNovelTopFunction(R.drawable.icon_novel_tutorial,
                    getString(R.string.novel_tutorial),
                    20));
        }
        topFunctionAdapter.setData(functions);
        topFunctionAdapter.setOnTopFunctionClickListener(this);
    }

    /**
     * Shows the dim background and replaces any batch-publish fragment under the same tag with a
     * new one for this novel, so at most one exists. It is added without a container, and the
     * commit allows state loss so a late call after saving state does not throw.
     */
    private void showBatchPublishFragment() {
        selectChaptersBg.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final String fragmentTag = "AvgNovelBatchPublishFragment";
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        AvgNovelBatchPublishFragment batchPublishFragment = new AvgNovelBatchPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_novel_id", novelId);
        batchPublishFragment.setArguments(bundle);
        batchPublishFragment.setCallback(this);
        transaction.add(batchPublishFragment, fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void closeBatchPublish() {
        selectChaptersBg.setVisibility(View.GONE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final String fragmentTag = "AvgNovelBatchPublishFragment";
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBatchPublishSelected(long chapterId, String remark) {
        if (!TextUtils.isEmpty(remark)) {
            showWaitingDialog();
            this.publishRemark = remark;
            getPresenter().checkPublishChapter(chapterId, pageId);
        }
    }


    @Override
    public void onCheckPublishResult(final long chapterId, boolean shouldGoToGoodsSetting) {
        if (shouldGoToGoodsSetting) {
            DialogHelper.showOptionsDialog(StoryChapterActivity.this, "", getString(R.string.err_check_publish_novel_chapter),
                    getString(R.string.tv_go_to_novel_store), getString(R.string.tv_publish_select_chapter),
                    0, new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            NovelGoodsSettingListActivity.start(StoryChapterActivity.this, chapterId);
                        }
                    }, new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            showPublishUpdateLogDialog(chapterId);
                        }
                    });
        } else {
            showPublishUpdateLogDialog(chapterId);
        }
    }

    /**
     * Closes the batch-publish fragment, then asks for an update log; the hint changes under
     * priority audit. Confirming sends the chapter, the stored remark and the typed log to
     * publishAvgChapters while the waiting dialog shows.
     */
    private void showPublishUpdateLogDialog(final long chapterId) {
        closeBatchPublish();
        final InputDialog inputDialog = new InputDialog(this);
        inputDialog.setDialogTitle(R.string.novel_update_log);
        String prompt = getString(R.string.novel_edit_update_log_prompt);
        DataConfiguration configuration = ServiceHub.getInstance().getAccountService().getConfiguration();
        if (null != configuration && configuration.isNovelPriorityAudit()) {
            prompt = getString(R.string.novel_audit_edit_update_log_prompt);
        }
        inputDialog.setHintText(prompt);
        inputDialog.setOnInputConfirmListener(new InputDialog.OnInputConfirmListener() {
            @Override
            public boolean onInputConfirm(View v) {
                showWaitingDialog();
                String log = inputDialog.getInputText();
                getPresenter().publishAvgChapters(chapterId, publishRemark, log);
                return false;
            }
        });
        inputDialog.show();
    }

    @Override
    public void onPublishAvgChaptersResult(boolean success, String detail) {
        if (success) {
            getPresenter().loadChapters(novelId);
            getPresenter().loadNovelDetail(novelId);
        } else {
            DialogHelper.showConfirmDialog(StoryChapterActivity.this, detail, getString(R.string.tv_create_group_success_confirm), new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    getPresenter().loadChapters(novelId);
                }
            });
        }
    }

    @Override
    public void onTopFunctionClick(int function) {
        switch (function) {
            case 10:
                if (!checkOperationalPermission(true)) {
                    return;
                }
                getPresenter().loadShareContent(novelId, false);
                break;

            case 20:
                SchemeJumpUtil.openUrl(this, "https://novel.example/rule/avgTut?showshare=1");
                break;

            case 30:
                if (!isPageValid()) {
                    return;
                }
                NovelGoodsSettingListActivity.start(StoryChapterActivity.this, novelId);
                break;
            case 40:
                if (!isPageValid()) {
                    return;
                }
                NovelValueConfigurationDisplayActivity.start(StoryChapterActivity.this, novelId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetVariableClick(long chapterId) {
        if (!isPageValid()) {
            return;
        }

        showWaitingDialog();
        this.selectedChapterId = chapterId;
        getPresenter().loadVariables(novelId, pageId, this.selectedChapterId);
    }

    @Override
    public void showVariableDialog(List<DataNovelVariable> variables) {
        if (variableDialog == null) {
            variableDialog = new CommonDialog(this);
            variableDialog.setDialogBackgroundColor(Color.TRANSPARENT);
            variableDialog.hideCancelButton();
            variableDialog.setContentMargins(-dialogMarginSmall, dialogMarginSmall, -dialogMarginSmall, dialogMarginSmall);
            variableDialog.setContentPadding(dialogMarginSmall, dialogMarginLarge, 0, 0);
            variableDialog.getConfirmButton().setBackgroundResource(R.drawable.selector_drawable_pressed_confirm_btn);
            variableDialog.getConfirmButton().setEnabled(false);
            variableDialog.setDismissOnConfirm(false);

            TextView mTvRight = variableDialog.getTitleView();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvRight.getLayoutParams();
            layoutParams.width = -2;
            mTvRight.setLayoutParams(layoutParams);
            mTvRight.setTextSize(15f);
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_setting_variable_topic, 0);
            mTvRight.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5f));
            mTvRight.setText(getString(R.string.title_select_float_variable));
            mTvRight.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    SchemeJumpUtil.openUrl(StoryChapterActivity.this, DeepLinkBuilder.buildUrl(1, 2471373066287L, 2471373123602L));
                }
            });
        }

        variableDialog.setOnConfirmClickListener(this);
        selectedVariable = null;

        if (variables != null && variables.size() > 0) {
            // The list view and its listeners are built on first use with a non-empty list; later
            // calls put the list back in the dialog and replace the data.
            if (variableRecyclerView == null) {
                variableRecyclerView = new RecyclerView(this);
                variableRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                variableAdapter = new NovelVariableAdapter();
                variableAdapter.setOnVariableSelectedListener(this);
                variableRecyclerView.setAdapter(variableAdapter);

                variableDialog.setCustomView(variableRecyclerView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) variableRecyclerView.getLayoutParams();
                lp.height = DensityUtils.dip2px(this, 260f);
                variableRecyclerView.setLayoutParams(lp);
                variableRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                variableDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        variableAdapter.resetSelection();
                    }
                });

                variableDialog.setOnDialogDismissListener(new CommonDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(View v) {
                        variableAdapter.resetSelection();
                    }
                });
            } else {
                variableDialog.setCustomView(variableRecyclerView, -1, variableRecyclerView.getLayoutParams().height);
            }

            variableAdapter.setData(variables);
        } else {
            if (variableEmptyView == null) {
                variableEmptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_view, null);
                variableEmptyView.setVisibility(View.VISIBLE);

                TextView tvEmpty = (TextView) variableEmptyView.findViewById(R.id.empty_tv);
                tvEmpty.setText(getString(R.string.msg_select_float_variable_empty));
            }
            variableDialog.getConfirmButton().setEnabled(true);
            variableDialog.setCustomView(variableEmptyView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) variableEmptyView.getLayoutParams();
            lp.topMargin = DensityUtils.dip2px(this, 30f);
            variableEmptyView.setLayoutParams(lp);
        }
        variableDialog.show();
    }

    @Override
    public void onConfirmClick(View v) {
        if (selectedVariable != null) {
            variableAdapter.resetSelection();
            getPresenter().removeChapter(pageId, novelId, selectedChapterId, selectedVariable.getId());
        }
    }

    @Override
    public void dismissVariableDialog() {
        if (variableDialog.isShowing()) {
            variableDialog.dismiss();
        }
    }


    @Override
    public void onVariableSelected(DataNovelVariable selectedVariable) {
        if (selectedVariable != null) {
            this.selectedVariable = selectedVariable;
            variableDialog.getConfirmButton().setEnabled(true);
        } else {
            variableDialog.getConfirmButton().setEnabled(false);
        }
    }


    @Override
    public void finishLoadMore() {
        if (null == chapterList) {
            return;
        }
        if (loadMorePending) {
            chapterList.loadMoreComplete();
            loadMorePending = false;
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean isHasMore) {
        if (null != chapterList) {
            chapterList.setLoadingMoreEnabled(isHasMore);
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            chapterList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            chapterList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showChapterReviewPassedDialog(final DataNovelChapterRemind dataResult, final long chapterId,
                                              final boolean isIntegralShare) {
        if (dataResult == null) {
            return;
        }
        final int number = dataResult.getNumber();
        String reviewSuccessSub = getString(R.string.novel_review_passed);
        if (!((getPresenter()).isAvgNovel()) && number <= 1 && dataResult.getChapterRank() > 0) { // 连载有排名分享
            reviewSuccessSub = String.format(getString(R.string.novel_chapter_review_passed)
                    , dataResult.getChapterRank());
        }

        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.novel_layout_chapter_review_passed_dialog, null);

        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(reviewSuccessSub);

        view.findViewById(R.id.social_share_sb_weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getShareService().shareDirectly(StoryChapterActivity.this, getPresenter().createShareInfo(
                        1, chapterId, isIntegralShare));
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.social_share_sb_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getShareService().shareDirectly(StoryChapterActivity.this, getPresenter().createShareInfo(
                        2, chapterId, isIntegralShare));
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.social_share_sb_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getShareService().shareDirectly(StoryChapterActivity.this, getPresenter().createShareInfo(
                        4, chapterId, isIntegralShare));
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_other_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (number > 1 || (getPresenter()).isAvgNovel()) {
                    getPresenter().loadShareContent(novelId, false);
                } else {
                    getPresenter().loadShareContentWithRank(novelId, dataResult.getChapterId(), (int) dataResult.getChapterRank(), false);
                }
                dialog.dismiss();
            }
        });

        dialog.setCustomView(view)
                .hideButtons()
                .hideTitle()
                .setDialogBackgroundColor(Color.TRANSPARENT).show();
    }

    private boolean isPageValid() {
        return true;
    }

    @Override
    public void onLoadingStateChanged(boolean loading) {
    }

    @Override
    public void onLoadFinished() {
    }

}
