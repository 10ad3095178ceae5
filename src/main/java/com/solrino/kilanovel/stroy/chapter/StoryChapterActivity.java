/*
 * Shows an author's management screen for one novel: its header info, an update-log preview, a
 * serialized/finished switch, shortcut tags and the chapter list. Control runs through
 * StoryChapterPresenter, which onCreateExecute asks for the novel detail and the chapter list
 * using the id from the intent; the presenter answers through the StoryChapterView callbacks
 * overridden here, which fill the views. Chapter-row actions (rename, price, publish, delete,
 * variable setting, editing) come back as callbacks and either open an editor for a result or go
 * through confirmation dialogs to the presenter, whose replies reload the list. Several paths
 * share state: mNovelDetail stays null until the first detail arrives, and many actions check it;
 * mStatus, mPendingParam, mShareTargetId and currentChapterId carry values between a request and
 * its later reply. The Otto bus registration is tracked by a flag, so register and unregister
 * calls can come from several places without doubling up.
 */
package com.solrino.kilanovel.stroy.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelTopFunction;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.data.DataStoryChapterListBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.limit.ActionLimitChecker;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.PriceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.chapter.edit.EditChapterNameFragment;
import com.solrino.kilanovel.stroy.chapter.edit.EditChapterPriceFragment;
import com.solrino.kilanovel.stroy.create.OnChapterSelectListener;
import com.solrino.kilanovel.stroy.edit.StoryEditActivity;
import com.solrino.kilanovel.stroy.goods.NovelGoodsSettingListActivity;
import com.solrino.kilanovel.stroy.storyinfo.StoryInfoActivity;
import com.solrino.kilanovel.stroy.storyinfo.updatelog.NovelUpdateLogAdapter;
import com.solrino.kilanovel.stroy.storyinfo.updatelog.NovelUpdateLogFragment;
import com.solrino.kilanovel.stroy.value.NovelValueConfigurationDisplayActivity;
import com.solrino.kilanovel.stroy.widget.NovelSimpleInfoLayout;
import com.solrino.kilanovel.thirdplatform.share.ShareLauncher;
import com.solrino.kilanovel.thirdplatform.share.ShareOptions;
import com.solrino.kilanovel.user.login.event.LoginStateEvent;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.kilanovel.dialog.StoryCreateDialogs;
import com.solrino.kilanovel.util.StoryNavigator;
import com.solrino.kilanovel.view.TextSwitchButton;
import com.solrino.kilanovel.view.UpdateLogDialog;
import com.solrino.novel.read.page.LongPicFragment;
import com.solrino.kilanovel.view.pullrefresh.UxinSimpleCoordinatorLayout;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.view.MenuDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.login.LoginChecker;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * The activity is its own listener for four sources: ConfirmDialog.ConfirmClickListener serves
 * only the float-variable dialog (other confirm dialogs use anonymous listeners), PublishListener
 * receives calls from the batch-publish fragment, ItemClickListener receives top-tag taps, and
 * VariableSelectListener receives row selections in that variable dialog.
 */
public class StoryChapterActivity extends BaseMVPActivity<StoryChapterPresenter> implements
        ConfirmDialog.ConfirmClickListener, AvgNovelBatchPublishFragment.PublishListener, StoryChapterView,
        TopFunctionAdapter.ItemClickListener, VariableAdapter.VariableSelectListener {

    /**
     * Request codes are matched in onActivityResult; each one routes the returned Intent to its
     * own handler below.
     */
    private static final int REQUEST_NOVEL_INFO = 1;
    private static final int REQUEST_CHAPTER_NAME = 2;
    /**
     * Both the row "edit price" action and the cancel branch of showPublishPriceConfirm start
     * EditChapterPriceFragment with this code, so both results end up in handleChapterPriceResult.
     */
    private static final int REQUEST_CHAPTER_PRICE = 3;
    private static final String TAG = "StoryChapterActivity";
    /**
     * Passed to share content, limit checks, the presenter's publish and variable calls and as the
     * log tag for share results; it differs from the id returned by getCurrentPageId, which goes
     * to the header layout's bind call.
     */
    public static final String PAGE_ID = "Android_StoryChapterActivity";

    /**
     * The same key is written by start and read by readIntentData; the id defaults to -1 when the
     * extra is absent.
     */
    private static final String NOVEL_ID_KEY = "novel_id";
    private ChapterListAdapter adapter;
    private ClickListener clickListener;
    private XRecyclerView mChapterList;
    /**
     * Null until onNovelDetailLoaded, handleNovelInfoResult or onSerializeChanged stores a detail;
     * the info-edit click, the serialize toggle, sharing and opening chapters all test it before
     * use.
     */
    private DataNovelDetailWithUserInfo mNovelDetail;
    private long mNovelId;
    /**
     * Set in onShareInfoLoaded and read later when a type-5 share event asks for the long picture
     * and when LongPicFragment is launched, so it always holds the target of the most recent share
     * request.
     */
    private long mShareTargetId;
    /**
     * Cached from the detail so onChapterListLoaded can pass the same type to the adapter even if
     * the list arrives after the detail.
     */
    private boolean mAvgType;
    private TextView mAddChapter;
    private TextView mBatchPublish;
    /**
     * Holds at most one loading dialog; showLoadingDialog discards any previous one before it
     * creates a new one.
     */
    private LoadingDialog mLoadingDialog = null;
    private boolean mLoadMore;

    private View emptyView;

    private UxinSimpleCoordinatorLayout coordinatorLayout;
    private NovelSimpleInfoLayout mSimpleInfoLayout;

    private View updateLogContainer;
    private View updateLogMoreLayout;
    private RecyclerView updateLogRecyclerView;
    private NovelUpdateLogAdapter updateLogAdapter;

    private FlowTagLayout topFunctionLayout;

    // 连载中按钮或完结按钮
    private TextSwitchButton serializeSwitchButton;

    // 章节数量
    private TextView chapterNumberText;
    // 编辑状态
    private int mStatus = 1;
    private View mSelectChaptersBg;
    private ImageView imageMoreFunction;
    private boolean mShareFlag;

    private TopFunctionAdapter mTopFunctionAdapter;
    /**
     * Stores the publish parameter from onPublish until the presenter's check finishes and
     * submitUpdateLog needs it; a later onPublish call overwrites it.
     */
    private String mPendingParam;
    private ConfirmDialog variableConfirmDialog;
    private RecyclerView rvVariableList;
    private VariableAdapter variableAdapter;
    /**
     * Reset to null each time the variable dialog is shown, and set only when a row is selected,
     * so confirming without a new selection sends nothing.
     */
    private DataNovelVariable curSelectVariable;
    private View emptyVariableView;
    /**
     * Pixel sizes for 12dp and 20dp computed in initViews; showVariableDialog reads them, so it
     * relies on initViews having run.
     */
    private int dialogMargin;
    private int dialogPadding;
    /**
     * Remembers which chapter opened the variable dialog, because the confirm callback only
     * receives a View and needs the chapter id for selectVariable.
     */
    private long currentChapterId;

    /**
     * Set after the add-chapter button starts the editor flow; openStoryEdit reads it to offer a
     * chapter-mode choice for novel type 3, and it is cleared only in that branch.
     */
    private boolean isCreatingChapter = false;
    /**
     * Guards every register and unregister call so the activity is never registered twice or
     * unregistered while not registered.
     */
    private boolean isEventBusRegister = false;

    @Override
    protected StoryChapterPresenter createPresenter() {
        return buildPresenter();
    }


    /**
     * Launches the screen for one novel; when the caller is a PageIdProvider, its page id is added
     * as the source page extra.
     */
    public static void start(Context context, long novelId) {
        Intent intent = new Intent(context, StoryChapterActivity.class);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page",
                    ((PageIdProvider) context).getUxaPageId());
        }
        intent.putExtra(NOVEL_ID_KEY, novelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The order matters: the id must be read before the loads, and initViews creates
        // clickListener (via initContentViews) before bindViews attaches it; swapping the last two
        // would attach null listeners.
        setContentView(R.layout.activity_story_chapter_list);
        readIntentData();
        initViews();
        bindViews();
        loadNovelDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume, not in onCreate, so the activity subscribes again
        // after unregisterEventBus dropped it for the long-picture screen.
        if (!isEventBusRegister) {
            EventBusHolder.getInstance().register(this);
            isEventBusRegister = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no share event is delivered to a destroyed
        // activity.
        if (isEventBusRegister) {
            EventBusHolder.getInstance().unregister(this);
            isEventBusRegister = false;
        }
        super.onDestroy();
    }

    /**
     * Factory used by createPresenter; being protected, a subclass can return a different
     * presenter.
     */
    protected StoryChapterPresenter buildPresenter() {
        return new StoryChapterPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves -1, which is then sent unchanged to the presenter's load
            // calls.
            mNovelId = intent.getLongExtra(NOVEL_ID_KEY, -1);
        }
    }

    private void initViews() {
        initTitleBar();
        initContentViews();

        // 12dp becomes the variable dialog's margins and left padding, 20dp its top padding.
        dialogMargin = DensityUtil.dpToPx(this, 12.0F);
        dialogPadding = DensityUtil.dpToPx(this, 20.0F);
    }

    private void initTitleBar() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar_story_chapter);
        titlebar.setTiteTextView(getString(R.string.story_title_chapter_list));
        titlebar.setLayoutBackgroundResource(R.color.white);

        // Builds the right-side "more" icon in code with 20dp horizontal padding to enlarge its
        // tap area; tapping it opens the bottom menu with share and delete.
        imageMoreFunction = new ImageView(this);
        imageMoreFunction.setImageResource(R.drawable.icon_novel_more);
        LinearLayout.LayoutParams publishIvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        publishIvLayoutParams.setMargins(0, 0, 0, 0);
        int paddingMore = DensityUtil.dpToPx(this, 20.0F);
        imageMoreFunction.setLayoutParams(publishIvLayoutParams);
        imageMoreFunction.setPadding(paddingMore, 0, paddingMore, 0);
        titlebar.setCustomRightView(imageMoreFunction);
        imageMoreFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

    }

    private void initContentViews() {
        coordinatorLayout = (UxinSimpleCoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Pull-to-refresh is off at both the coordinator and the list level; data is refreshed
        // only by explicit presenter reloads.
        coordinatorLayout.setPullRefreshEnable(false);

        initSimpleInfoLayout();
        initUpdateLogViews();
        initChapterListViews();

        topFunctionLayout = (FlowTagLayout) findViewById(R.id.ftl_novel_top_jump);
        createClickListener();
    }

    private void initSimpleInfoLayout() {
        mSimpleInfoLayout = (NovelSimpleInfoLayout) findViewById(R.id.novelSimpleInfoLayout);
        mSimpleInfoLayout.setNovelInfoEditClickListener(new NovelSimpleInfoLayout.NovelInfoEditListener() {
            @Override
            public void onInfoEditClick(View view) {
                // Without a loaded detail there is nothing to edit, so the tap closes the screen
                // instead of opening StoryInfoActivity.
                if (mNovelDetail == null) {
                    finish();
                    return;
                } else {
                    StoryInfoActivity.start(StoryChapterActivity.this, REQUEST_NOVEL_INFO,
                            mNovelDetail);
                }
            }
        });
    }

    private void initUpdateLogViews() {
        updateLogContainer = findViewById(R.id.ll_update_log_container);
        updateLogMoreLayout = findViewById(R.id.rl_update_log_more_layout);
        updateLogRecyclerView = (RecyclerView) findViewById(R.id.rlv_update_log);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        updateLogRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void initChapterListViews() {
        chapterNumberText = (TextView) findViewById(R.id.iv_story_chapter_lest_length);
        serializeSwitchButton = (TextSwitchButton) findViewById(R.id.tsb_switch_serialize_btn);
        mChapterList = (XRecyclerView) findViewById(R.id.swipe_target);
        // Load-more also starts disabled; the presenter switches it on through onLoadMoreEnabled.
        mChapterList.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mChapterList.setLayoutManager(layoutManager);
        // The activity is passed twice, as Context and as the receiver of row callbacks such as
        // onEditChapterName and onChapterDeleteRequest.
        adapter = new ChapterListAdapter(this, this);
        mChapterList.setAdapter(adapter);
        mChapterList.setLoadingMoreEnabled(false);
        initEmptyAndButtons();
    }

    private void initEmptyAndButtons() {
        mAddChapter = (TextView) findViewById(R.id.iv_story_chapter_add);
        mBatchPublish = (TextView) findViewById(R.id.iv_story_chapter_batch_publish);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(R.string.story_novel_empty_chapter);
        mSelectChaptersBg = findViewById(R.id.view_select_chapters_bg);
    }

    private void bindViews() {
        // One shared ClickListener serves all five views; createClickListener dispatches by view
        // id.
        mAddChapter.setOnClickListener(clickListener);
        mBatchPublish.setOnClickListener(clickListener);
        serializeSwitchButton.setOnClickListener(clickListener);
        mSelectChaptersBg.setOnClickListener(clickListener);
        updateLogMoreLayout.setOnClickListener(clickListener);
    }

    /**
     * The two requests are independent, so onNovelDetailLoaded and onChapterListLoaded may arrive
     * in either order; both write the chapter count text, and the later one wins.
     */
    private void loadNovelDetail() {
        getPresenter().loadNovelDetail(mNovelId);
        getPresenter().loadChapterList(mNovelId);
    }

    @Override
    public void onNovelDetailLoaded(DataNovelDetailWithUserInfo détail) {
        // A null detail is ignored, so the screen keeps whatever it showed before. Otherwise the
        // detail is stored, its type is pushed to the adapter and all header parts, the switch,
        // the count and the tags are rebuilt from it.
        if (détail != null) {
            mNovelDetail = détail;
            mAvgType = mNovelDetail.isAvgType();
            if (adapter != null) {
                adapter.setAvgType(mAvgType);
                adapter.notifyDataSetChanged();
            }

            mSimpleInfoLayout.bind(mNovelDetail, PAGE_ID, getCurrentPageId());
            // The update log comes from the detail's chapter list, not from the separate
            // chapter-list request.
            updateUpdateLog(mNovelDetail.getChapterRespList());

            // 0 selects the right side; any other value, 1 for example, selects the left.
            if (détail.getIsSerialized() == 0) {
                serializeSwitchButton.selectRight();
            } else {
                serializeSwitchButton.selectLeft();
            }
            // Uses the detail's chapter count, formatted through the novel_chapter_total_count
            // string.
            chapterNumberText.setText(getResources().getString(R.string.novel_chapter_total_count, mNovelDetail.getChapterCount()));

            refreshNovelViews();
        }
    }

    @Override
    public void onStatusChanged(boolean changed) {
    }

    @Override
    public void onShareInfoLoaded(DataVideoShare share, long targetId, boolean shareFlag) {
        // Nothing is shared unless the share data exists, the target id is non-zero and the detail
        // is loaded, because avgType is read from the detail.
        if (share != null && targetId != 0L && mNovelDetail != null) {
            boolean avgType = mNovelDetail.isAvgType();
            mShareFlag = shareFlag;
            mShareTargetId = targetId;
            String shareType;
            int linkType;
            // Trace: shareFlag true gives share type "4" and short-link type 23; false gives "3"
            // and 8. These numbers go straight into ShareContent and DataShorLinkBean.
            if (shareFlag) {
                shareType = "4";
                linkType = 23;
            } else {
                shareType = "3";
                linkType = 8;
            }
            // Long-picture type is 0 only when the novel is not the avg type and shareFlag is
            // true; an avg novel or shareFlag false gives 1.
            ShareLauncher.share(this,
                    ShareContent.Builder.create(0, shareType, PAGE_ID, targetId).setTitle(share.getTitle())
                            .setOtherCopywriter(share.getOtherCopywriter())
                            .setWeiboCopywriter(share.getWeiboCopywriter())
                            .setThumbImageUrl(share.getThumbImageUrl())
                            .setUrl(share.getUrl())
                            .setShortLink(new DataShorLinkBean(linkType, targetId)).build(),
                    ShareOptions.Builder.create().setPanelType(0)
                            .setLongPicType(!avgType && shareFlag ? 0 : 1).build());
        }
    }

    @Override
    public void onLoadMoreComplete() {
        // Completes load-more only when mLoadMore is set, and then clears it so a second callback
        // does nothing.
        if (mChapterList != null && mLoadMore) {
            mChapterList.loadMoreComplete();
            mLoadMore = false;
        }
    }

    @Override
    public void onLoadMoreEnabled(boolean enable) {
        if (mChapterList != null) {
            mChapterList.setLoadingMoreEnabled(enable);
        }
    }

    @Override
    public void showEmptyView(boolean empty) {
        // Exactly one of the empty view and the list is visible at a time.
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            mChapterList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mChapterList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEditChapterName(ChaptersBean dataHomeVideo) {
        // A null bean is ignored. The title and ids go to EditChapterNameFragment and come back
        // under the same keys in handleChapterTitleResult.
        if (dataHomeVideo == null) {
            return;
        }
        String name = dataHomeVideo.getTitle();
        long novelId = dataHomeVideo.getNovelId();
        long chapterId = dataHomeVideo.getChapterId();
        Bundle args = new Bundle();
        args.putString("chapter_name", name);
        args.putLong("chapter_id", chapterId);
        args.putLong("novel_id", novelId);
        ContainerActivity.startForResult(this, EditChapterNameFragment.class, args, REQUEST_CHAPTER_NAME);
    }

    @Override
    public void onEditChapterPrice(ChaptersBean dataHomeVideo) {
        // The whole bean is passed as Serializable; handleChapterPriceResult reads a bean back
        // under the same "chapter_info" key.
        Bundle args = new Bundle();
        args.putSerializable("chapter_info", dataHomeVideo);
        ContainerActivity.startForResult(this, EditChapterPriceFragment.class, args, REQUEST_CHAPTER_PRICE);
    }

    @Override
    public void onRefreshDone() {

    }

    public void updateUpdateLog(List<ChaptersBean> updateLog) {
        // The preview is shown only for avg-type novels with at least one entry; in every other
        // case the container is hidden.
        if (mNovelDetail == null || !mNovelDetail.isAvgType()) {
            updateLogContainer.setVisibility(View.GONE);
            return;
        }
        if (updateLog == null || updateLog.isEmpty()) {
            updateLogContainer.setVisibility(View.GONE);
            return;
        }
        updateLogContainer.setVisibility(View.VISIBLE);

        // 只显示前2条记录
        List<ChaptersBean> dataList2 = updateLog;
        // Keeps at most the first two entries: a list of 5 shows entries 0 and 1. subList is a
        // view over the detail's list, not a copy.
        if (updateLog != null && updateLog.size() > 2) {
            dataList2 = updateLog.subList(0, 2);
        }
        // The adapter is created once and reused; later calls only replace its data.
        if (updateLogAdapter == null) {
            updateLogAdapter = new NovelUpdateLogAdapter();
            updateLogRecyclerView.setAdapter(updateLogAdapter);
        }
        updateLogAdapter.setData(dataList2);
        // Asks the coordinator to measure again, because the container's height changes when it is
        // shown or hidden.
        coordinatorLayout.requestLayout();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reloads the detail and chapter list for the novel id already stored.
        loadNovelDetail();
    }


    private void createClickListener() {
        clickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_story_chapter_add: {
                        // The editor opens only when LoginChecker.checkLogin returns false; -1 ids
                        // and edit=false make this a new-chapter request with the current mStatus.
                        if (!LoginChecker.checkLogin(StoryChapterActivity.this, null)) {
                            openChapterEditor(mNovelId, -1L, -1L, mStatus, false, 0);
                            isCreatingChapter = true;
                        }
                    }
                    break;

                    case R.id.iv_story_chapter_batch_publish: {
                        // checkPublishReady returns false only when publishing may go ahead, so
                        // the fragment opens on false.
                        if (!checkPublishReady()) {
                            showBatchPublishFragment();
                        }
                    }
                    break;
                    case R.id.rl_update_log_more_layout: {
                        Bundle args = new Bundle();
                        args.putLong("novel_id", mNovelId);
                        ContainerActivity.start(StoryChapterActivity.this, NovelUpdateLogFragment.class, args);
                    }
                    break;
                    case R.id.tsb_switch_serialize_btn: {
                        // Needs the detail to know the current state; 1 asks the presenter for 0
                        // and any other value asks for 1, and onSerializeChanged updates the
                        // switch afterwards.
                        if (mNovelDetail == null) return;
                        if (mNovelDetail.getIsSerialized() == 1) {
                            getPresenter().updateSerialize(mNovelId, 0);
                        } else {
                            getPresenter().updateSerialize(mNovelId, 1);
                        }

                    }
                    break;
                    case R.id.view_select_chapters_bg:
                        // Tapping the dim background behind the batch fragment closes the fragment
                        // the same way the fragment's own callback does.
                        onFragmentDestroy();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onChapterListLoaded(DataStoryChapterListBean chapterList) {
        // A null response changes nothing. Otherwise the count comes from getTotal and the adapter
        // gets the cached type, the user info and the chapters; a null chapter list keeps the
        // adapter's previous data.
        if (chapterList != null) {
            chapterNumberText.setText(getResources().getString(R.string.novel_chapter_total_count, chapterList.getTotal()));
            if (adapter != null) {
                adapter.setAvgType(mAvgType);
                adapter.setUserInfo(chapterList.getUserResp());
                List<ChaptersBean> chaptersBeans = chapterList.getChapters();
                if (chaptersBeans != null) {
                    adapter.setData(chaptersBeans);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the activity is finishing or destroyed are dropped, and super
        // is not called for them either.
        if (isFinishing() || isDestoryed()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NOVEL_INFO:
                handleNovelInfoResult(resultCode, data);
                break;
            case REQUEST_CHAPTER_NAME:
                handleChapterTitleResult(resultCode, data);
                break;
            case REQUEST_CHAPTER_PRICE:
                handleChapterPriceResult(resultCode, data);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only RESULT_OK with data updates the row; a cancelled editor changes nothing.
     */
    private void handleChapterPriceResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Logger.info(TAG, "onActivityResult edit chapter title null");
            } else {
                Logger.info(TAG, "onActivityResult edit chapter title");
                ChaptersBean mChaptersBean = (ChaptersBean) data.getSerializableExtra("chapter_info");
                updateChapterPrice(mChaptersBean);
            }
        }
    }

    private void handleChapterTitleResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Logger.info(TAG, "onActivityResult edit chapter title null");
            } else {
                Logger.info(TAG, "onActivityResult edit chapter title");
                // The -1 defaults match the sentinels that updateChapterTitle rejects, so missing
                // extras leave the list unchanged.
                String title = data.getStringExtra("chapter_name");
                long novelId = data.getLongExtra("novel_id", -1);
                long chapterId = data.getLongExtra("chapter_id", -1);

                updateChapterTitle(title, novelId, chapterId);
            }
        }

    }

    private void handleNovelInfoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The returned detail is applied through onNovelDetailLoaded, so the header, switch,
            // tags and update log are rebuilt without a new network load.
            DataNovelDetailWithUserInfo serializable = (DataNovelDetailWithUserInfo) data.getExtras()
                    .getSerializable("Android_StoryInfoActivity");
            if (serializable != null) {
                onNovelDetailLoaded(serializable);
            }
        }
    }

    /**
     * Changes one row in place: it finds the bean whose novel id and chapter id both match, sets
     * the new title and refreshes only that row.
     */
    private void updateChapterTitle(String title, long novelId, long chapterId) {
        if (novelId == -1) {
            Logger.info(TAG, "updateChapterTitle novelId invalid");
            return;
        }
        if (chapterId == -1) {
            Logger.info(TAG, "updateChapterTitle chapterId invalid");
            return;
        }

        List<ChaptersBean> data = adapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }

        // The search runs over a copy, but the change is applied to the adapter's own list, so the
        // displayed bean is the one that gets the new title.
        List<ChaptersBean> copyData = new ArrayList<>(data);
        int indexItem = -1;
        int count = copyData.size();
        for (int i = 0; i < count; i++) {
            ChaptersBean temp = copyData.get(i);
            if (temp.getNovelId() == novelId && temp.getChapterId() == chapterId) {
                indexItem = i;
                break;
            }
        }

        if (indexItem >= 0) {
            ChaptersBean temp = data.get(indexItem);
            temp.setTitle(title);
            // Adapter positions are one ahead of data indexes here: a match at data index 0 is
            // refreshed as position 1.
            adapter.notifyItemChanged(indexItem + 1);
        }
    }

    /**
     * Same lookup as updateChapterTitle, keyed by the novel and chapter ids of the returned bean,
     * but it copies the price onto the displayed bean.
     */
    private void updateChapterPrice(ChaptersBean itemBean) {

        if (itemBean == null) {
            Logger.info(TAG, "updateChapterTitle itemBean invalid");
            return;
        }
        long novelId = itemBean.getNovelId();
        if (novelId == -1) {
            Logger.info(TAG, "updateChapterTitle novelId invalid");
            return;
        }
        long chapterId = itemBean.getChapterId();
        if (chapterId == -1) {
            Logger.info(TAG, "updateChapterTitle chapterId invalid");
            return;
        }

        List<ChaptersBean> data = adapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }

        List<ChaptersBean> copyData = new ArrayList<>(data);
        int indexItem = -1;
        int count = copyData.size();
        for (int i = 0; i < count; i++) {
            ChaptersBean temp = copyData.get(i);
            if (temp.getNovelId() == novelId && temp.getChapterId() == chapterId) {
                indexItem = i;
                break;
            }
        }

        if (indexItem >= 0) {
            Integer price = itemBean.getPrice();
            // A null, zero or negative price is stored as 0; for example -5 becomes 0 and 300
            // stays 300.
            if (price == null || price <= 0) {
                price = 0;
            }
            ChaptersBean temp = data.get(indexItem);
            temp.setPrice(price);
            adapter.notifyItemChanged(indexItem + 1);
        }
    }

    /**
     * Builds a new bottom menu each time; each of its buttons dismisses the menu after doing its
     * action.
     */
    private void showMoreMenu() {
        final MenuDialog moreMenuDialog = new MenuDialog(this);
        setDialogBottomStyle(moreMenuDialog);
        View menu = LayoutInflater.from(this).inflate(R.layout.dialog_story_novel_manage_menu, null);
        TextView share = (TextView) menu.findViewById(R.id.story_novel_menu_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing asks the presenter for share data only after the login and limit checks
                // pass; the reply arrives in onShareInfoLoaded.
                if (canShareOrPublish(true)) {
                    getPresenter().shareNovel(mNovelId);
                }
                moreMenuDialog.dismiss();
            }
        });

        View del = menu.findViewById(R.id.story_novel_menu_del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteNovel();
                moreMenuDialog.dismiss();
            }
        });
        //取消按钮
        menu.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuDialog.dismiss();
            }
        });

        moreMenuDialog.setMenuView(menu);
        moreMenuDialog.setCanceledOnTouchOutside(true);
        moreMenuDialog.show();
    }

    /**
     * Does nothing when the dialog has no window; otherwise it applies the menu animation and pins
     * the window to the bottom.
     */
    private void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // y is set to the full screen height in pixels, alongside bottom gravity.
            wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    @Override
    public void onNovelDeleted(boolean success) {
        if (success) {
            ToastUtils.show(getString(R.string.story_delete_sucess));
            finish();
        }
    }

    /**
     * The presenter's delete runs only after the user confirms; its result comes back in
     * onNovelDeleted.
     */
    private void confirmDeleteNovel() {
        ConfirmDialog.showConfirm(this, R.string.kindly_reminder, R.string.story_delete_novel_dialog_content,
                R.string.story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().deleteNovel(mNovelId);
                    }
                }).show();
    }

    /**
     * The chapter id is captured as final so the confirm callback deletes the chapter chosen when
     * the dialog opened.
     */
    private void confirmDeleteChapter(final long chapterId) {
        ConfirmDialog.showConfirm(this, R.string.kindly_reminder, R.string.story_delete_chapter_dialog_content,
                R.string.story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().deleteChapter(mNovelId, chapterId);
                    }
                }).show();
    }

    @Override
    public void onChapterDeleted(boolean success) {
        if (success) {
            // The detail is reloaded only for avg novels, whose update-log preview is built from
            // the detail; the list is reloaded in every success case.
            if (mNovelDetail != null && mNovelDetail.isAvgType()) {
                getPresenter().loadNovelDetail(mNovelId);
            }
            ToastUtils.show(getString(R.string.story_delete_sucess));
            getPresenter().loadChapterList(mNovelId);
        }
    }

    @Override
    public void onSerializeChanged(DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo) {
        // A null reply is ignored. Otherwise 1 selects the left side and anything else the right,
        // and the reply replaces mNovelDetail so the next toggle reads the new state.
        if (dataNovelDetailWithUserInfo != null) {
            if (dataNovelDetailWithUserInfo.getIsSerialized() == 1) {
                serializeSwitchButton.selectLeft();
            } else {
                serializeSwitchButton.selectRight();
            }
            mNovelDetail = dataNovelDetailWithUserInfo;
        }
    }


    @Override
    public void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so only one loading dialog is ever referenced.
        dismissLoadingDialog();
        if (!isFinishing() && !isActivityDestoryed()) {
            mLoadingDialog = new LoadingDialog(this);
            // The message is the long-picture creation text; an exception from setMessage is
            // ignored and the dialog object is kept.
            try {
                mLoadingDialog.setMessage(getResources().getString(R.string.long_pic_is_creating));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismisses only a dialog that is showing while the activity is alive, then drops the
        // reference; dismiss errors are ignored.
        if (!isActivityDestoryed() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            mLoadingDialog = null;
        }
    }

    @Override
    public void unregisterEventBus() {
        // Called when the long picture is ready, so share events raised by the next screen are not
        // handled here; onResume registers again on return.
        if (isEventBusRegister){
            EventBusHolder.getInstance().unregister(this);
            isEventBusRegister = false;
        }
    }

    @Override
    public void onLongPicReady(final DataLongPicShare mDataLongPicShare, final String novelSynopsis) {
        // Both long-picture callbacks post their work to the UI thread, so the presenter may call
        // them from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                unregisterEventBus();

                // mShareTargetId from the last share request is passed so the long-picture screen
                // shares the same target.
                Bundle args = LongPicFragment.createArguments(mDataLongPicShare, novelSynopsis, mShareTargetId, null);
                ContainerActivity.start(StoryChapterActivity.this, LongPicFragment.class, args);
            }
        });
    }

    @Override
    public void onLongPicFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                showToast(R.string.create_long_pic_failed);
            }
        });
    }

    @Subscribe
    public void onEventShare(ShareEvent data) {
        int shareResult;
        switch (data.getType()) {
            case 0:
                Logger.e(PAGE_ID, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + data.getContent() + " " + data.getPlatform());
                ToastUtils.show(getString(R.string.share_success));
                shareResult = 0;
                break;
            case 1: {
                // A type-1 event's exception is dereferenced for the log, so the sender must
                // include one.
                Exception exception = data.getException();
                Logger.e(PAGE_ID, "onSha\u0192reResult#ShareBusEvent.TYPE_FAILURE " + data.getContent() + " " + exception.toString());
                ToastUtils.show(getString(R.string.share_fail));
                shareResult = 2;
            }
            break;
            case 2:
                Logger.e(PAGE_ID, "onShareResult#ShareBusEvent.TYPE_CANCEL " + data.getContent() + " ");
                ToastUtils.show(getString(R.string.share_cancel));
                shareResult = 3;
                break;
            case 5:
                // Uses the target stored by onShareInfoLoaded; the long picture then arrives
                // through onLongPicReady or onLongPicFailed.
                getPresenter().loadLongPicShare(mNovelId, mShareTargetId);
                // 继续按默认结果记录
            default:
                shareResult = 0;
                break;
        }
        Logger.e(PAGE_ID, "\u5c0f\u8bf4\u5206\u4eab\u7ed3\u679c\uff1ashareResult=" + shareResult);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Shows the waiting dialog while a login is in progress and hides it when the event
        // reports that loading is over.
        if (event.isLoading()) {
            showWaitingDialog();
        } else {
            dismissWaitingDialogIfShowing();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true when publishing must stop. It returns false only when LoginChecker.checkLogin
     * returns false, the detail is loaded, the title and cover URL are non-empty, at least one tag
     * exists and canShareOrPublish(false) passes.
     */
    private boolean checkPublishReady() {
        if (!LoginChecker.checkLogin(this, null) && mNovelDetail != null) {
            // 小说的标题、封面和标签完善后才可发布
            if (TextUtils.isEmpty(mNovelDetail.getTitle()) ||
                    TextUtils.isEmpty(mNovelDetail.getCoverPicUrl()) ||
                    mNovelDetail.getTagList() == null ||
                    mNovelDetail.getTagList().size() < 1) {
                // Incomplete info shows a dialog that leads to the info editor, and the method
                // still returns true, so the publish does not go ahead.
                showEditInfoDialog();
            } else if (canShareOrPublish(false)) {
                return false;
            }
        }
        // Reached when the login check returns true, the detail is null, info is missing or the
        // limit check fails.
        return true;

    }

    /**
     * Returns whether a share (true) or publish (false) may proceed. The first check decides: for
     * a share, login only; for a publish, login plus the action limit.
     */
    public boolean canShareOrPublish(boolean share) {
        boolean result = true;
        boolean passed;
        if (share) {
            passed = ActionLimitChecker.checkLogin(this, PAGE_ID);
        } else {
            passed = ActionLimitChecker.checkLoginAndLimit(this, PAGE_ID, null);
        }
        // getUser() is dereferenced here, so a logged-in session with a user is assumed once
        // passed is true.
        if (passed && LoginSession.getInstance().getUser().getUserType() == 0) {
            if (share) {
                // For user type 0, a true result from checkLimit on the share or publish key turns
                // the answer to false. Trace: passed true, type 0, limit hit gives false; limit
                // not hit gives true.
                if (ActionLimitChecker.checkLimit(this, "operational_share_works", (String) null)) {
                    result = false;
                }
            } else if (ActionLimitChecker.checkLimit(this, "operational_publish_works", (String) null)) {
                result = false;
            }
        } else {
            // Covers a failed first check (false) and any user type other than 0 (true when
            // passed).
            result = passed;
        }
        return result;
    }


    //小说未设置标题、封面或标签时弹窗提示
    private void showEditInfoDialog() {
        // Confirming opens StoryInfoActivity with REQUEST_NOVEL_INFO, so the edited detail comes
        // back through handleNovelInfoResult and refreshes the screen.
        ConfirmDialog.showConfirm(this, R.string.kindly_reminder, R.string.story_edit_info_dialog_content,
                R.string.story_exit_info_dialog_buttonright, R.string.story_exit_info_dialog_buttonleft, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        StoryInfoActivity.start(StoryChapterActivity.this, REQUEST_NOVEL_INFO,
                                mNovelDetail);

                    }
                }).show();
    }


    /**
     * Depends on mNovelDetail being non-null; only onNovelDetailLoaded calls it, after that check.
     */
    private void refreshNovelViews() {
        initTopFunctionTags();

        if (mNovelDetail.isAvgType()) {
            mBatchPublish.setVisibility(View.VISIBLE);
        } else {
            mBatchPublish.setVisibility(View.GONE);
        }

    }

    /**
     * 顶部跳转标签布局.
     */
    private void initTopFunctionTags() {
        // A new adapter and item list are built on every detail load, so the tags always match the
        // latest novel type.
        mTopFunctionAdapter = new TopFunctionAdapter();
        topFunctionLayout.setTagAdapter(mTopFunctionAdapter);

        List<DataNovelTopFunction> functionItems = new ArrayList<>();

        // Avg novels get four tags with ids 10, 20, 30 and 40; other novels get only 10 and 20.
        // These ids are what onItemClick switches on.
        if (mNovelDetail.isAvgType()) {
            functionItems.add(new DataNovelTopFunction(R.drawable.icon_share_novel,
                    getString(R.string.story_chapter_share), 10));
            functionItems.add(new DataNovelTopFunction(R.drawable.icon_novel_tutorial,
                    getString(R.string.novel_tutorial), 20));
            functionItems.add(new DataNovelTopFunction(R.drawable.icon_novel_setting_store,
                    getString(R.string.story_chapter_store), 30));
            functionItems.add(new DataNovelTopFunction(R.drawable.icon_novel_settiong_num,
                    getString(R.string.story_chapter_setting_num), 40));
        } else {
            functionItems.add(new DataNovelTopFunction(R.drawable.icon_share_novel,
                    getString(R.string.story_chapter_share), 10));
            functionItems.add(new DataNovelTopFunction(R.drawable.icon_novel_tutorial,
                    getString(R.string.novel_tutorial), 20));
        }
        mTopFunctionAdapter.setData(functionItems);
        mTopFunctionAdapter.setItemClickListener(this);
    }


    /**
     * 显示多选章节列表.
     */
    private void showBatchPublishFragment() {
        // The dim background becomes visible with the fragment; onFragmentDestroy hides it again.
        mSelectChaptersBg.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any existing fragment under the same tag is removed in the same transaction that adds
        // the new one, so there is never more than one.
        Fragment fragment = fragmentManager.findFragmentByTag("AvgNovelBatchPublishFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        fragment = new AvgNovelBatchPublishFragment();
        Bundle args = new Bundle();
        // The novel id is boxed into a Long and stored as Serializable under "key_novel_id".
        args.putSerializable("key_novel_id", mNovelId);
        fragment.setArguments(args);
        ((AvgNovelBatchPublishFragment) fragment).setPublishListener(this);
        // The fragment is added by tag only, with no container view id.
        transaction.add(fragment, "AvgNovelBatchPublishFragment");
        // commitAllowingStateLoss lets the transaction run even after state has been saved,
        // accepting that it may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFragmentDestroy() {
        mSelectChaptersBg.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("AvgNovelBatchPublishFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    //点击发布
    @Override
    public void onPublish(final long chapterId, String paramPublish) {
        // An empty parameter ends the flow silently. Otherwise the waiting dialog stays up while
        // the presenter checks the chapter, and the answer arrives in onPublishCheck.
        if (!TextUtils.isEmpty(paramPublish)) {
            showWaitingDialog();
            mPendingParam = paramPublish;
            getPresenter().checkPublish(chapterId, PAGE_ID);
        }
    }

    //检查发布条件
    @Override
    public void onPublishCheck(final long chapterId, boolean error) {
        // On error the user may go to goods settings for this chapter or continue anyway; with no
        // error the update-log step follows at once.
        if (error) {
            StoryCreateDialogs.showPublishReview(this, "", getString(R.string.err_check_publish_novel_chapter),
                    getString(R.string.tv_go_to_novel_store), getString(R.string.tv_publish_select_chapter), 0,
                    new ConfirmDialog.CancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            //前去商品设置
                            NovelGoodsSettingListActivity.start(StoryChapterActivity.this, chapterId);
                        }
                    },
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            //继续一键发布
                            showUpdateLogDialog(chapterId);
                        }
                    });
        } else {
            showUpdateLogDialog(chapterId);
        }

    }

    private void showUpdateLogDialog(final long chapterId) {
        // The batch fragment is removed before the update-log dialog opens, so the two never show
        // together.
        onFragmentDestroy();

        final UpdateLogDialog dialog = new UpdateLogDialog(this);
        dialog.setTitleRes(R.string.novel_update_log);
        String message = getString(R.string.novel_edit_update_log_prompt);
        DataConfiguration configuration = LoginSession.getInstance().getConfiguration();
        // The prompt switches to the audit version when the configuration marks novels for
        // priority audit; a null configuration keeps the normal prompt.
        if (configuration != null && configuration.isNovelPriorityAudit()) {
            message = getString(R.string.novel_audit_edit_update_log_prompt);
        }
        dialog.setMessage(message);
        dialog.setConfirmListener(new UpdateLogDialog.OnConfirmListener() {

            @Override
            public boolean onConfirm(View v) {
                showWaitingDialog();
                String updateLog = dialog.getText();
                // Sends the stored mPendingParam with the typed log; the presenter replies in
                // onPublishSubmitted.
                getPresenter().submitUpdateLog(chapterId, mPendingParam, updateLog);
                return false;
            }
        });
        dialog.show();
    }

    @Override
    public void onPublishSubmitted(boolean success, String message) {
        // Success reloads both list and detail, since the detail holds the update-log preview;
        // failure shows the server message and reloads only the list after the user confirms.
        if (success) {
            getPresenter().loadChapterList(mNovelId);
            getPresenter().loadNovelDetail(mNovelId);
        } else {
            StoryCreateDialogs.showMessage(this, message, getString(R.string.tv_create_group_success_confirm),
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            getPresenter().loadChapterList(mNovelId);
                        }
                    });
        }
    }

    @Override
    public void onPublishResult(boolean success) {
        // The list is reloaded whatever the result; on success avg novels also reload the detail,
        // and the toast depends on the priority-audit configuration.
        getPresenter().loadChapterList(mNovelId);
        if (success) { //发布成功，刷新
            if (mNovelDetail != null && mNovelDetail.isAvgType()) {
                getPresenter().loadNovelDetail(mNovelId);
            }
            DataConfiguration configuration = LoginSession.getInstance().getConfiguration();
            if (configuration != null && configuration.isNovelPriorityAudit()) {
                ToastUtils.show(getString(R.string.story_novel_review_success));
            } else {
                ToastUtils.show(getString(R.string.story_send_success));
            }
        }
    }


    @Override
    public void onPublishRequest(ChaptersBean chapterInfo) {
        // checkPublishReady returning true means a check failed and has already shown its own
        // dialog, so nothing more happens here.
        if (checkPublishReady()) {
            return;
        }
        handleChapterPublish(chapterInfo);
    }

    /**
     * Shows the chapter's price before publishing: confirm publishes with a null parameter, cancel
     * opens the price editor with REQUEST_CHAPTER_PRICE. The price is unboxed with intValue, so
     * the bean must carry a non-null price.
     */
    private void showPublishPriceConfirm(final ChaptersBean bean) {
        final long chapterId = bean.getChapterId();
        Integer price = bean.getPrice();
        ConfirmDialog.showChoice(this, R.string.kindly_reminder, 0, R.string.chapter_publish_price_confirm_button,
                R.string.chapter_publish_price_confirm_cancel, 0, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().publishChapter(mNovelId, chapterId, null);
                    }
                }, new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("chapter_info", bean);
                        ContainerActivity.startForResult(StoryChapterActivity.this, EditChapterPriceFragment.class, args, REQUEST_CHAPTER_PRICE);
                    }
                }, null)
                .setMessageText(getString(R.string.chapter_publish_price_confirm_msg, PriceUtils.formatPrice(price.intValue())))
                .show();
    }

    /**
     * Takes the chapter id and status from the row and asks the user to confirm the publish.
     */
    private void handleChapterPublish(ChaptersBean chapterInfo) {
        long chapterId = chapterInfo.getChapterId();
        int status = chapterInfo.getStatus();
        showPublishConfirm(mNovelId, chapterId, status);
    }

    private void showPublishConfirm(final long novelId, final long chapterId, int status) {
        DataConfiguration configuration = LoginSession.getInstance().getConfiguration();
        int confirmText;
        int message;
        // Priority-audit configuration swaps both the message and the confirm text for the review
        // versions; the action on confirm is the same.
        if (configuration != null && configuration.isNovelPriorityAudit()) {
            confirmText = R.string.story_novel_chapter_release_review_confirm;
            message = R.string.story_novel_chapter_release_review_refuse;
        } else {
            confirmText = R.string.story_novel_chapter_release_confirm;
            message = R.string.story_novel_chapter_release;
        }
        ConfirmDialog.showConfirm(this, R.string.kindly_reminder, message, confirmText, R.string.common_cancel,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The presenter publishes with a null parameter; its result arrives in
                        // onPublishResult.
                        getPresenter().publishChapter(novelId, chapterId, null);
                    }
                }).show();
    }

    @Override
    public void openChapterEditor(long novelId, final long chapterId, final long parentId, int status, boolean edit, int rankId) {
        // The status is stored before any dialog appears, so openStoryEdit later starts the editor
        // with this value.
        mStatus = status;
        DataConfiguration configuration = LoginSession.getInstance().getConfiguration();
        // Only an edit of a rank 3 chapter under priority audit asks for confirmation first; new
        // chapters and all other cases go straight to the presenter, always with mNovelId.
        if (edit && configuration != null && configuration.isNovelPriorityAudit() && rankId == 3) {
            new ConfirmDialog(this).setNoTitle().setMessage(R.string.novel_audit_edit_prompt)
                    .setConfirmText(R.string.start_edit)
                    .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            getPresenter().editChapter(mNovelId, chapterId, parentId);
                        }
                    }).show();
        } else {
            getPresenter().editChapter(mNovelId, chapterId, parentId);
        }
    }

    @Override
    public void openChapterPage(long chapterId) {
        // The detail supplies the novel type that StoryNavigator needs; without it the tap does
        // nothing.
        if (mNovelDetail != null) {
            StoryNavigator.openStoryNovel(this, mNovelDetail.getNovelType(), mNovelId, chapterId);
        }
    }


    @Override
    public void openStoryEdit(final ArrayList<DataStoryRoleBean> roles, final long novelId, long chapterId) {
        if (mNovelDetail != null) {
            // For a new chapter of novel type 3, the user first chooses a mode; that mode becomes
            // mStatus and is passed to the editor.
            if (isCreatingChapter && mNovelDetail.getNovelType() == 3) {

                StoryCreateDialogs.showChapterSelect(this, new OnChapterSelectListener() {
                    @Override
                    public void onChapterSelected(int mode) {
                        mStatus = mode;
                        //开启编辑器
                        StoryEditActivity.start(StoryChapterActivity.this, mNovelId, novelId, roles, mode, mNovelDetail.getNovelType());
                    }
                });
                // The flag is cleared right after the chooser is shown, so only the first
                // openStoryEdit after an add-chapter tap shows the chooser.
                isCreatingChapter = false;
                return;
            }

            // All other cases open the editor straight away with the current mStatus.
            StoryEditActivity.start(StoryChapterActivity.this, mNovelId, novelId, roles, mStatus, mNovelDetail.getNovelType());

        }
    }

    @Override
    public void onAddChapterRequest(final long chapterId, long parentId, int status, int rankId) {
        // Row requests always go through the edit path, so the priority-audit confirmation can
        // apply to them.
        openChapterEditor(mNovelId, chapterId, parentId, status, true, rankId);
    }

    @Override
    public void onChapterPublishClick(ChaptersBean dataSingleChapter) {
        // A row's publish button takes the same checks as any other publish request.
        onPublishRequest(dataSingleChapter);
    }

    @Override
    public void onChapterDetailRequest(long chapterId) {
        // The presenter loads the chapter; its reply comes through a view callback such as
        // openChapterPage.
        getPresenter().loadChapterDetail(mNovelId, chapterId);
    }

    @Override
    public void onItemClick(int functionId) {
        // 10 分享，20 教程，30 商品设置，40 数值设置
        switch (functionId) {
            // Share (10) goes through the same limit check as the menu's share item; 20 opens the
            // tutorial URL, 30 goods settings and 40 value settings, all for mNovelId.
            case 10:
                if (canShareOrPublish(true)) {
                    getPresenter().shareNovel(mNovelId);
                }
                break;
            case 20:
                DialogUtils.openUrl(this, getString(R.string.novel_tutorial_url));
                break;
            case 30:
                NovelGoodsSettingListActivity.start(this, mNovelId);
                break;
            case 40:
                NovelValueConfigurationDisplayActivity.start(this, mNovelId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVariableSettingClick(long chapterId) {
        // The chapter id is saved before the request so the confirm step can use it; the presenter
        // answers through showVariableDialog.
        showWaitingDialog();
        currentChapterId = chapterId;
        getPresenter().loadNovelVariables(mNovelId, PAGE_ID, currentChapterId);
    }

    @Override
    public void showVariableDialog(List<DataNovelVariable> varList) {
        // The dialog and its title view are built once and reused; only the content view and the
        // confirm state change between shows.
        if (variableConfirmDialog == null) {
            variableConfirmDialog = new ConfirmDialog(this);
            variableConfirmDialog.setMessageGravity(0);
            variableConfirmDialog.hideTitle();
            variableConfirmDialog.setMargins(-dialogMargin, dialogMargin, -dialogMargin, dialogMargin);
            variableConfirmDialog.setPaddings(dialogMargin, dialogPadding, 0, 0);
            variableConfirmDialog.getConfirmButton().setBackgroundResource(R.drawable.selector_drawable_pressed_confirm_btn);
            // Confirm starts disabled and becomes enabled through onVariableSelected, so nothing
            // can be sent without a choice.
            variableConfirmDialog.getConfirmButton().setEnabled(false);
            variableConfirmDialog.setCancelEnabled(false);

            TextView messageView = variableConfirmDialog.getMessageView();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(layoutParams);
            messageView.setTextSize(15.0F);
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_setting_variable_topic, 0);
            messageView.setCompoundDrawablePadding(DensityUtil.dpToPx(this, 5.0F));
            messageView.setText(getString(R.string.title_select_float_variable));
            messageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    DialogUtils.openUrl(StoryChapterActivity.this, getString(R.string.novel_float_variable_url));
                }
            });
        }

        variableConfirmDialog.setConfirmListener(this);
        // The previous choice is dropped, so every show starts with no selection.
        curSelectVariable = null;

        // A non-empty list shows a 260dp scrolling list; an empty or null list shows the empty
        // view instead.
        if (varList != null && varList.size() > 0) {
            // The list, adapter and cancel and extra listeners are created once; cancel and the
            // extra button both clear the adapter's selection.
            if (rvVariableList == null) {
                rvVariableList = new RecyclerView(this);
                rvVariableList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                variableAdapter = new VariableAdapter();
                variableAdapter.setSelectListener(this);
                rvVariableList.setAdapter(variableAdapter);
                variableConfirmDialog.setCustomView(rvVariableList);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvVariableList.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(this, 260.0F);
                rvVariableList.setLayoutParams(layoutParams);
                rvVariableList.setOverScrollMode(View.OVER_SCROLL_NEVER);

                variableConfirmDialog.setCancelListener(new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        variableAdapter.clearSelection();
                    }
                });
                variableConfirmDialog.setExtraClickListener(new ConfirmDialog.ExtraClickListener() {
                    @Override
                    public void onExtraClick(View v) {
                        variableAdapter.clearSelection();
                    }
                });
            } else {
                // Later shows attach the same list view again before it gets new data.
                variableConfirmDialog.setCustomView(rvVariableList);
            }
            variableAdapter.setData(varList);
        } else {
            if (emptyVariableView == null) {
                emptyVariableView = LayoutInflater.from(this).inflate(R.layout.include_empty_view, null);
                emptyVariableView.setVisibility(View.VISIBLE);
                ((TextView) emptyVariableView.findViewById(R.id.empty_tv))
                        .setText(getString(R.string.msg_select_float_variable_empty));
            }

            // With no variables the confirm button is enabled at once; curSelectVariable stays
            // null, so confirming sends no request.
            variableConfirmDialog.getConfirmButton().setEnabled(true);
            variableConfirmDialog.setCustomView(emptyVariableView);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyVariableView.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dpToPx(this, 30.0F);
            emptyVariableView.setLayoutParams(layoutParams);

        }

        // The dialog is shown in both the list and the empty case.
        variableConfirmDialog.show();
    }

    @Override
    public void onConfirmClick(View v) {
        // The selection is cleared before sending. curSelectVariable keeps the last variable until
        // the dialog is shown again.
        if (curSelectVariable != null) {
            variableAdapter.clearSelection();
            // Sends the id of the chosen variable together with the chapter saved in
            // onVariableSettingClick.
            getPresenter().selectVariable(PAGE_ID, mNovelId, currentChapterId, curSelectVariable.getId());
        }
    }

    @Override
    public void hideVariableDialog() {
        // Dereferences variableConfirmDialog, so it must only run after showVariableDialog has
        // created the dialog.
        if (variableConfirmDialog.isShowing()) {
            variableConfirmDialog.dismiss();
        }
    }

    @Override
    public void onVariableSelected(DataNovelVariable variable) {
        // A null selection only disables confirm; curSelectVariable keeps its old value, but the
        // disabled button means it cannot be sent.
        if (variable != null) {
            curSelectVariable = variable;
            variableConfirmDialog.getConfirmButton().setEnabled(true);
        } else {
            variableConfirmDialog.getConfirmButton().setEnabled(false);
        }
    }

    @Override
    public void onChapterDeleteRequest(ChaptersBean dataSingleChapter) {
        long chapterId = dataSingleChapter.getChapterId();
        // A chapter with any paid purchase (paid count above 0) cannot be deleted; only unpaid
        // chapters reach the confirmation dialog.
        if (dataSingleChapter.getPaidCount() > 0) {

            showPaidChapterDeleteForbidden();

        } else {
            confirmDeleteChapter(chapterId);
        }
    }

    private void showPaidChapterDeleteForbidden() {
        // A tip with one button and no title; the tip itself changes no state.
        ConfirmDialog.showTip(this,
                R.string.kindly_reminder, R.string.payed_chapter_delete_forbidden_tip,
                R.string.known, 0)
                .hideTitle()
                .show();
    }

    @Override
    public String getCurrentPageId() {
        // A fixed page id handed to the header layout in onNovelDetailLoaded, separate from
        // PAGE_ID.
        return "edit_novel_detail";
    }
}
