/*
 * Catalog screen for a novel. It shows a header (cover, name, view and collection counts, tags,
 * folded intro, author block, update summary) above one RecyclerView that lists either chapters or
 * update logs. Callers open it through start, which passes the detail, chapter list and author, or
 * through startFromReadPage, which passes only the detail. onCreateExecute builds the views and
 * hands the intent bundle to CatalogPresenter.readArguments. After that, the screen is driven
 * through the NovelCatalogView callbacks. Most handlers read the novel detail back from the
 * presenter. The isAvg flag set in bindNovelDetail decides the update summary's visibility and the
 * reported page id.
 */
package com.solrino.novel.read.page.catelog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BizType;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UidValidator;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.favorite.FavoriteButton;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.FolderTextView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.read.ReadNovelActivity;
import com.solrino.novel.read.holder.NovelDetailHolder;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.story.storyinfo.updatelog.UpdateLogAdapter;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读器-目录
 */
public class NovelCatalogActivity extends BaseMVPActivity implements View.OnClickListener, NovelCatalogView, NovelCatalogAdapter.OnChapterClickListener {
    private static final String TAG = "NovelCatalogActivity";
    private View rootView;
    private UxinSimpleCoordinatorLayout coordinatorLayout;
    private UserInfoCombineLayout authorInfoLayout;
    private ImageView coverView;
    private TextView nameText;
    private TextView titleText;
    private TextView watchedText;
    private FlowTagLayout tagLayout;
    private RelativeLayout updateInfoLayout;
    private LinearLayout symbolContainer;
    private TextView updateInfoText;
    private TextView updateStatusText;
    private TextView lookAgainText;
    private TextView orderText;

    private FolderTextView introText;

    private RecyclerView recyclerView;
    private View updateLogMoreLayout;

    private NovelCatalogAdapter novelCatalogAdapter;
    private UpdateLogAdapter updateLogAdapter;

    /**
     * Both are copied from the intent bundle in updateChapterInfo, separately from the presenter's
     * copy, and only feed the update summary.
     */
    private DataNovelDetail dataNovelInfo;
    private DataNovelChapterList mDataNovelChapterList;
    //是否为AVG类型（novelType为3），默认不是
    private boolean isAvg;
    /**
     * Current list order: false means the order delivered to the adapter. Flipped on each tap of
     * the order text.
     */
    private boolean isReversed;
    private ImageView backView;
    /**
     * Intro with newlines turned into spaces. showIntroduce opens its dialog only when this is
     * non-empty.
     */
    private String introduce;
    private TextView collectCountText;
    private FavoriteButton favoriteButton;
    /**
     * Request-page name given to the author's attention button and to the reader launch in
     * startReading.
     */
    public static final String PAGE_NAME = "Android_NovelCatalogActivity";

    /**
     * newPresenter is protected, so a subclass can supply another presenter. The casts to
     * CatalogPresenter throughout this class need it to be one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The detail, chapter list and author all go into one bundle. The caller's page id is attached
     * only when the context provides one.
     */
    public static void start(Context context, DataLogin loginInfo, DataNovelDetail dataNovelInfo, DataNovelChapterList dataNovelChapterList) {
        Intent intent = new Intent(context, NovelCatalogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataNovelInfo", dataNovelInfo);
        bundle.putSerializable("dataNovelChapterList", dataNovelChapterList);
        bundle.putSerializable("authorInfo", loginInfo);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        intent.putExtras(bundle);
        // A ReadNovelActivity caller starts this screen for a result with request code 10. Any
        // other context just starts it.
        if (context instanceof ReadNovelActivity) {
            ((ReadNovelActivity) context).startActivityForResult(intent, 10);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Only the detail and an isFromReadPage flag are passed, without chapter list or author. For a
     * non-AVG novel, updateChapterInfo then finds no chapter list and hides the update summary.
     */
    public static void startFromReadPage(Context context, DataNovelDetail dataNovelInfo) {
        Intent intent = new Intent(context, NovelCatalogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromReadPage", true);
        bundle.putSerializable("dataNovelInfo", dataNovelInfo);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views are found and listeners bound before the presenter reads its arguments, so a show*
        // callback arriving later finds its fields set. setupFavorite comes last and skips binding
        // if the presenter has no novel detail at that point.
        setContentView(R.layout.activity_novel_catalog);
        initViews();
        bindClickListeners();
        ((CatalogPresenter) getPresenter()).readArguments(getData());
        setupFavorite();
    }

    private void initViews() {
        backView = findViewById(R.id.iv_noval_catalog_back);
        titleText = findViewById(R.id.tv_title);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setPullRefreshEnable(false);
        rootView = findViewById(R.id.root);
        // Must follow the rootView lookup, since initMoreViews ends by hiding rootView.
        initMoreViews();

        recyclerView = findViewById(R.id.rv_catalog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        updateInfoLayout = findViewById(R.id.rl_catalog_update_info);
        updateInfoText = findViewById(R.id.tv_update_info);
        updateStatusText = findViewById(R.id.tv_update_status);
        lookAgainText = findViewById(R.id.tv_look_again);
        orderText = findViewById(R.id.tv_order);
    }

    private void initMoreViews() {
        coverView = findViewById(R.id.iv_novel_coverimg);
        nameText = findViewById(R.id.tv_novel_name);
        watchedText = findViewById(R.id.tv_novel_watched);
        tagLayout = findViewById(R.id.ftl_novel_tags);
        introText = findViewById(R.id.ftv_folder_tv);
        authorInfoLayout = findViewById(R.id.userInfoCombineLayout);
        updateLogMoreLayout = findViewById(R.id.rl_update_log_more_layout);
        updateLogMoreLayout.setOnClickListener(this);
        symbolContainer = findViewById(R.id.fl_avg_novel_symbol_container);
        collectCountText = findViewById(R.id.tv_novel_collection);
        favoriteButton = findViewById(R.id.view_collect);
        introText.setHighlightColor(getResources().getColor(R.color.transparent));
        // Tapping the fold control of the intro opens the full intro dialog.
        introText.setOnFolderClickListener(new FolderTextView.OnFolderClickListener() {
            @Override
            public void onFolderClick() {
                showIntroduce();
            }
        });
        // Hidden until bindNovelDetail shows it, which happens only for AVG novels.
        rootView.setVisibility(View.GONE);
    }

    private void setupFavorite() {
        DataNovelDetail dataNovelInfo = ((CatalogPresenter) getPresenter()).getNovelDetail();
        if (dataNovelInfo != null) {
            // The button starts from the detail's id, the YOU_DU business code and the current
            // collected flag. Its result callback keeps the local detail in step.
            favoriteButton.bindData("novel_favorite_btn.json", dataNovelInfo.getNovelId(), BizType.YOU_DU.getCode(), dataNovelInfo.isCollected(), new FavoriteButton.FavoriteCallback() {
                @Override
                public void onFavoriteClick(boolean favorite) {

                }

                @Override
                public void onFavoriteResult(boolean favorite, boolean requestSuccess) {
                    // Results arriving after the activity is destroyed are dropped, so no views or
                    // events are touched.
                    if (!isDestoryed()) {
                        dataNovelInfo.setCollected(favorite);
                        int collectedCount = dataNovelInfo.getCollectCount();
                        // The count moves by one locally instead of being refetched. Example: 5
                        // becomes 6 on collect and 4 on uncollect.
                        collectedCount = favorite ? ++collectedCount : --collectedCount;
                        dataNovelInfo.setCollectCount(collectedCount);
                        // The label hides at zero or below. Example: a count of 1 that is
                        // uncollected becomes 0 and hides.
                        if (collectedCount > 0) {
                            collectCountText.setVisibility(View.VISIBLE);
                            collectCountText.setText(NumberFormatUtils.format(collectedCount));
                        } else {
                            collectCountText.setVisibility(View.GONE);
                        }
                        // Posts the updated detail on the default EventBus so subscribers of
                        // NovelDetailHolder can see the new collected state and count.
                        EventBus.getDefault().post(new NovelDetailHolder(dataNovelInfo));
                        reportCollect(favorite, dataNovelInfo.getNovelId());
                    }
                }

                @Override
                public String getRequestPage() {
                    return getPageName();
                }
            });
        }
    }

    /**
     * The event name follows the new state. The novel id goes in the extras, and the current and
     * source page ids are attached.
     */
    private void reportCollect(boolean favorite, long novelId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("novel", String.valueOf(novelId));

        AnalyticsHelper.trackEvent("default",
                favorite ? "youdu_collectnovel" : "youdu_cancelcollectnovel",
                "1",
                hashMap,
                getCurrentPageId(),
                AnalyticsHelper.getSourcePageId2(this));
    }

    private void showIntroduce() {
        if (isDestoryed()) {
            return;
        }
        // An empty intro opens nothing. The dialog has a title and only a confirm button, with
        // fixed paddings converted from dp.
        if (!TextUtils.isEmpty(introduce)) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(getResources().getString(R.string.novel_introduce))
                    .hideCancelButton()
                    .setTitleVisibility(View.VISIBLE)
                    .setMessage(introduce)
                    .setMessageTextSize(15f)
                    .setMessageGravity(Gravity.LEFT)
                    .setMessagePadding(DensityUtils.dip2px(this, 15f), DensityUtils.dip2px(this, 10f), DensityUtils.dip2px(this, 15f),
                            DensityUtils.dip2px(this, 20f))
                    .show();
            dialog.setDialogWidth(DensityUtils.dip2px(this, 295f));
        }
    }

    /**
     * Returns true when data is null and nothing is bound, false after binding. showDetail ignores
     * the result.
     */
    private boolean bindNovelDetail(DataNovelDetail data) {
        if (data == null) {
            return true;
        }
        ImageLoader.loadImage(this, data.getCoverPicUrl(), coverView, R.drawable.fictions_cover_empty, 8, 300);

        String novelName = data.getTitle();
        this.nameText.setText(novelName);

        int watchCount = data.getTotalViewCount();
        watchedText.setText(NumberFormatUtils.format(watchCount));

        int collectCount = data.getCollectCount();
        // Only exactly zero hides the label here, while the favorite callback also hides
        // negatives.
        if (collectCount == 0) {
            collectCountText.setVisibility(View.GONE);
        } else {
            collectCountText.setVisibility(View.VISIBLE);
            collectCountText.setText(NumberFormatUtils.format(collectCount));
        }

        NovelTagAdapter tagAdapter = new NovelTagAdapter(getPageName());
        tagLayout.setTagAdapter(tagAdapter);
        tagAdapter.setData(data.getAllLabelRespList());

        introduce = data.getIntroduce();
        // Turns line breaks into spaces so the folded intro reads as one run: "a\nb" becomes "a
        // b". The contains check skips the regex when there is nothing to replace.
        if (!TextUtils.isEmpty(introduce) &&
                introduce.contains("\n")) {
            introduce = introduce.replaceAll("\\n", " ");
        }
        // The placeholder text is only displayed. introduce stays empty, so tapping the fold does
        // nothing.
        String text = TextUtils.isEmpty(introduce) ? getString(R.string.novel_des_empty) : introduce;
        introText.setText(text);

        // novelType 3 marks AVG. AVG shows the root and symbol views, and any other type hides
        // both.
        isAvg = data.getNovelType() == 3;
        if (isAvg) {
            rootView.setVisibility(View.VISIBLE);
            symbolContainer.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
            symbolContainer.setVisibility(View.GONE);
        }

        // Runs last because updateChapterInfo branches on the isAvg value just set.
        updateChapterInfo();
        return false;
    }

    /**
     * The summary shows only for a non-AVG novel whose intent bundle holds both the detail and the
     * chapter list. Every other case hides it.
     */
    private void updateChapterInfo() {
        if (!isAvg) {
            Bundle bundle = getData();
            if (bundle != null) {
                dataNovelInfo = (DataNovelDetail) bundle.getSerializable("dataNovelInfo");
                mDataNovelChapterList = (DataNovelChapterList) bundle.getSerializable("dataNovelChapterList");

                if (dataNovelInfo != null && mDataNovelChapterList != null) {
                    updateInfoLayout.setVisibility(View.VISIBLE);
                    // The first line shows the chapter list's total. The second shows serialized
                    // when getIsSerialized() is 1 and finished for any other value.
                    String updateInfoStr = String.format(getString(R.string.tv_novel_catalog_update_info),
                            mDataNovelChapterList.getTotal());
                    String updateStatusStr = String.format(getString(R.string.tv_novel_catalog_update_status),
                            dataNovelInfo.getIsSerialized() == 1 ? getString(R.string.novel_serial) :
                                    getString(R.string.tv_novel_info_is_finished));

                    updateInfoText.setText(updateInfoStr);
                    updateStatusText.setText(updateStatusStr);
                } else {
                    updateInfoLayout.setVisibility(View.GONE);
                }
            } else {
                updateInfoLayout.setVisibility(View.GONE);
            }
        } else {
            updateInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null author leaves the block untouched. The listener reports follow or unfollow only when
     * the user tapped, with the author id and, when the presenter has a detail, the novel id under
     * "dynamic".
     */
    private void bindAuthor(final DataLogin userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        authorInfoLayout.setUserInfo(userInfoBean, new AttentionButton.AttentionChangeListener() {
            @Override
            public String getRequestPage() {
                return NovelCatalogActivity.PAGE_NAME;
            }

            @Override
            public void onAttentionChanged(boolean attentioned, boolean isFromUserOpt) {
                if (isFromUserOpt) {
                    // Keeps the bean's followed flag in step with the button so later reads of
                    // this object match the screen.
                    userInfoBean.setFollowed(attentioned);
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put("user", String.valueOf(userInfoBean.getId()));
                    DataNovelDetail dataNovelDetail = ((CatalogPresenter) getPresenter()).getNovelDetail();
                    if (dataNovelDetail != null) {
                        reportMap.put("dynamic", String.valueOf(dataNovelDetail.getNovelId()));
                    }

                    AnalyticsManager.getInstance().builder("relation", attentioned ? "follow_click" : "unfollow_click")
                            .setExtra(reportMap)
                            .setEventType("1")
                            .setCurrentPage(getCurrentPageId())
                            .flush();
                }
            }

            @Override
            public void onAttentionClick(boolean attentioned) {

            }
        });

        // Extra info is hidden. The follow button is hidden when the author is the signed-in user.
        authorInfoLayout.showExtraInfo(false);
        if (UidValidator.isCurrentUser(userInfoBean.getUid())) {
            authorInfoLayout.setAttentionVisible(false);
        } else {
            authorInfoLayout.setAttentionVisible(true);
        }
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        lookAgainText.setOnClickListener(this);
        orderText.setOnClickListener(this);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    protected CatalogPresenter newPresenter() {
        return new CatalogPresenter();
    }

    /**
     * Back finishes the screen, the more row asks the presenter for the update log, and look-again
     * asks for confirmation. The order text flips the chapter order.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_noval_catalog_back) {
            finish();
        } else if (id == R.id.rl_update_log_more_layout) {
            ((CatalogPresenter) getPresenter()).openUpdateLog();
        } else if (id != R.id.tv_novel_collection) {
            if (id == R.id.tv_look_again) {
                showLookAgainDialog();
            } else if (id == R.id.tv_order) {
                // The flag flips first, so reverseChapters labels the list with the new order.
                isReversed = !isReversed;
                reverseChapters(isReversed);
            }
        }
    }

    @Override
    public void onChapterClick(int chapterRank, ChaptersBean chapter) {
        DataNovelDetail dataNovelDetail = ((CatalogPresenter) getPresenter()).getNovelDetail();
        if(dataNovelDetail != null) {
            NovelReaderLauncher.openNovelAtChapter(this, dataNovelDetail.getNovelType(), chapter.getNovelId(), chapter.getChapterId(), false);
            finish();
        }
    }

    @Override
    public void showAuthor(DataLogin login) {
        bindAuthor(login);
    }

    @Override
    public void showDetail(DataNovelDetail detail) {
        bindNovelDetail(detail);
    }

    @Override
    public void showChapterList(DataNovelChapterList list) {
        // Without a novel detail the list is only logged and not shown.
        DataNovelDetail dataNovelDetail = ((CatalogPresenter) getPresenter()).getNovelDetail();
        if (dataNovelDetail == null) {
            Logger.log(TAG, "updateNovelChapterList novel info is null ");
            return;
        }
        titleText.setText(R.string.novel_catalog);
        // The adapter is created and attached on the first call and reused on later ones, which
        // only replace its data.
        if (novelCatalogAdapter == null) {
            novelCatalogAdapter = new NovelCatalogAdapter(this);
            novelCatalogAdapter.setOnChapterClickListener(this);
            recyclerView.setAdapter(novelCatalogAdapter);
        }
        updateLogMoreLayout.setVisibility(View.GONE);
        novelCatalogAdapter.setChapterList(list);
    }

    /**
     * The update-log mode of the shared list: title switches to details and the more row is shown.
     * It also requires a novel detail.
     */
    @Override
    public void showUpdateLogs(List<ChaptersBean> chapterList) {
        DataNovelDetail dataNovelDetail = ((CatalogPresenter) getPresenter()).getNovelDetail();
        if (dataNovelDetail == null) {
            Logger.log(TAG, "updateNovelChapterList novel info is null ");
            return;
        }

        titleText.setText(R.string.novel_details);

        // Created and attached to the RecyclerView only on the first call, like the chapter
        // adapter.
        if (updateLogAdapter == null) {
            updateLogAdapter = new UpdateLogAdapter();
            recyclerView.setAdapter(updateLogAdapter);
        }

        updateLogMoreLayout.setVisibility(View.VISIBLE);
        updateLogAdapter.setData(chapterList);
    }

    /**
     * EventBus delivers this on the main thread because isBindEventBusHere returns true. Only an
     * event for the current author's id updates the follow state.
     */
    public void onEventMainThread(FollowChangeEvent followEvent) {
        if(followEvent == null) {
            return;
        }
        if (((CatalogPresenter) getPresenter()).getAuthorInfo() == null) {
            return;
        }
        DataLogin user = ((CatalogPresenter) getPresenter()).getAuthorInfo();
        if (user == null || user.getId() != followEvent.getUserId()) {
            return;
        }
        user.setFollowed(followEvent.isFollowed());
        // Rebinds with a listener whose callbacks do nothing, so this refresh sends no follow
        // analytics.
        authorInfoLayout.setUserInfo(user, new AttentionButton.AttentionChangeListener() {
            @Override
            public void onAttentionClick(boolean isAttentioned) {

            }

            @Override
            public void onAttentionChanged(boolean isAttentioned, boolean isFromUserOpt) {

            }

            @Override
            public String getRequestPage() {
                return NovelCatalogActivity.PAGE_NAME;
            }
        });
    }

    /**
     * Before bindNovelDetail sets isAvg, this returns the chapter page id.
     */
    @Override
    public String getCurrentPageId() {
        if(isAvg) {
            return "avg_detail";
        } else {
            return "novel_chapter";
        }
    }

    /**
     * Does nothing once the activity is destroyed. On confirm, the presenter's removeNovel is
     * called.
     */
    private void showLookAgainDialog() {
        if (isActivityDestoryed()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(getResources().getString(R.string.kindly_reminder))
                .setMessage(getResources().getString(R.string.look_novel_again_tip))
                .setTitleVisibility(View.VISIBLE)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ((CatalogPresenter) getPresenter()).removeNovel();
                    }
                });
        dialog.show();
    }

    /**
     * Reverses the list returned by getChapters in place and passes the same object back to the
     * adapter to trigger a redraw. Chapters 1,2,3 become 3,2,1. The label and icon then follow
     * isReverse.
     */
    private void reverseChapters(boolean isReverse) {
        if (novelCatalogAdapter != null) {
            DataNovelChapterList chapterList = novelCatalogAdapter.getChapterList();
            if (chapterList != null) {
                List<ChaptersBean> chapterBeans = chapterList.getChapters();
                // A missing adapter, a null list or an empty chapter list changes neither the
                // order nor the label.
                if (chapterBeans != null && chapterBeans.size() > 0) {
                    Collections.reverse(chapterBeans);
                    novelCatalogAdapter.setChapterList(chapterList);

                    orderText.setText(getString(isReverse ? R.string.reverse_sequence : R.string.position_sequence));
                    orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isReverse ? R.drawable.icon_reverse_order : R.drawable.icon_positive_sequence, 0);
                }
            }
        }
    }

    /**
     * Opens the reader through openNovelWithProgress with PAGE_NAME as the source. Unlike
     * onChapterClick, it does not finish this screen.
     */
    @Override
    public void startReading() {
        DataNovelDetail dataNovelDetail = ((CatalogPresenter) getPresenter()).getNovelDetail();
        if(dataNovelDetail != null) {
            NovelReaderLauncher.openNovelWithProgress(this, dataNovelDetail.getNovelType(), dataNovelDetail.getNovelId(), PAGE_NAME, false);
        }
    }
}
