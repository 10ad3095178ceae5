/*
 * Shows a novel's catalog page: a header with cover, title, view count, tags, introduction and
 * author, above one list that shows either the chapters or the update log. The start methods pass
 * data as Intent extras, and onCreateExecute hands those extras to NovelCatalogPresenter through
 * getData(). The CatalogView callbacks showNovelDetail, showAuthor, showChapterList and
 * showUpdateLogs then fill the screen. Picking a chapter returns it and its 1-based number to the
 * caller with result code 20 and closes the page. Follow changes arriving on the event bus refresh
 * the author block when they concern the presenter's author.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.tag.TagType;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UserUtils;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.storyinfo.updatelog.NovelUpdateLogAdapter;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.kilanovel.view.pullrefresh.UxinSimpleCoordinatorLayout;
import com.solrino.kilanovel.view.tag.NovelTagAdapter;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class NovelCatalogActivity extends BaseMVPActivity implements View.OnClickListener,
        CatalogView, CatalogAdapter.OnChapterClickListener {

    /**
     * Also passed to the tag adapter and returned as the request page for the follow button.
     */
    public static final String PAGE_NAME = "Android_NovelCatalogActivity";
    private static final String TAG = "NovelCatalogActivity";

    //header
    private ImageView coverImage;
    private TextView nameText;
    private TextView watchedText;
    private FlowTagLayout tagLayout;
    private TextView introText;
    private UserInfoCombineLayout userInfoLayout;
    private View updateLogMoreLayout;
    private LinearLayout avgSymbolContainer;
    //内容区
    private RecyclerView catalogList;
    private CatalogAdapter catalogAdapter;
    private NovelUpdateLogAdapter updateLogAdapter;
    /**
     * Read from the intent extras in updateChapterInfo. This is separate from the presenter's own
     * detail, which the show methods check.
     */
    private DataNovelDetail novelDetail;
    private DataNovelChapterList chapterList;
    //更新信息
    private RelativeLayout updateInfoLayout;
    private TextView updateInfoText;
    private TextView updateStatusText;
    /**
     * True when the novel type equals 3. It hides the update-info row and changes the id returned
     * by getCurrentPageId.
     */
    private boolean isAvgNovel;
    private ImageView backButton;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    private TextView titleTxt;
    private UxinSimpleCoordinatorLayout coordinatorLayout;


    /**
     * When the caller is a ReadNovelActivity, this starts for a result with request code 10, so a
     * chapter picked here (result 20) goes back to it. Any other context starts the page normally
     * and receives no result.
     */
    public static void start(Context context, DataLogin authorInfo, DataNovelDetail
            dataNovelInfo, DataNovelChapterList
                                     dataNovelChapterList) {
        Intent intent = new Intent(context, NovelCatalogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataNovelInfo", dataNovelInfo);
        bundle.putSerializable("dataNovelChapterList", dataNovelChapterList);
        bundle.putSerializable("authorInfo", authorInfo);
        intent.putExtras(bundle);
        if (context instanceof ReadNovelActivity) {
            ((ReadNovelActivity) context).startActivityForResult(intent, 10);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Passes only the detail and a flag, with no chapter list or author. updateChapterInfo
     * therefore finds no chapter list and hides the update-info row.
     */
    public static void startFromReadPage(Context context, DataNovelDetail dataNovelInfo) {
        Intent intent = new Intent(context, NovelCatalogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromReadPage", true);
        bundle.putSerializable("dataNovelInfo", dataNovelInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views and listeners are set up before the presenter gets the extras, because the show
        // callbacks write straight into these fields.
        setContentView(R.layout.activity_novel_catalog);
        initViews();
        initListeners();
        ((NovelCatalogPresenter) getPresenter()).loadData(getData());
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_noval_catalog_back);
        titleTxt = findViewById(R.id.tv_title);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Pull-to-refresh is turned off; the page content comes only from the data that was passed
        // in.
        coordinatorLayout.setPullRefreshEnable(false);
        initDetailViews();
        catalogList = findViewById(R.id.rv_catalog_list);
        catalogList.setLayoutManager(new LinearLayoutManager(this));
        // This symbol is always hidden. Avg novels are marked through avgSymbolContainer instead.
        findViewById(R.id.tv_avg_novel_symbol).setVisibility(View.GONE);
        //更新信息
        updateInfoLayout = findViewById(R.id.rl_catalog_update_info);
        updateInfoText = findViewById(R.id.tv_update_info);
        updateStatusText = findViewById(R.id.tv_update_status);
    }

    private void initDetailViews() {
        coverImage = findViewById(R.id.iv_novel_coverimg);
        nameText = findViewById(R.id.tv_novel_name);
        watchedText = findViewById(R.id.tv_novel_watched);
        tagLayout = findViewById(R.id.ftl_novel_tags);
        introText = findViewById(R.id.tv_novel_intro);
        userInfoLayout = findViewById(R.id.userInfoCombineLayout);
        updateLogMoreLayout = findViewById(R.id.rl_update_log_more_layout);
        // Tapping this row switches the list to the update log through the presenter.
        updateLogMoreLayout.setOnClickListener(this);
        avgSymbolContainer = findViewById(R.id.fl_avg_novel_symbol_container);
    }


    /**
     * Returns true when data is null, meaning nothing was bound. showNovelDetail ignores the
     * returned value.
     */
    private boolean bindNovelDetail(DataNovelDetail data) {
        boolean isEmpty = true;
        if (data != null) {
            isEmpty = false;
            ImageLoader.loadImage(this, data.getCoverPicUrl(),
                    coverImage, R.drawable.fictions_cover_empty, 8, 300);
            nameText.setText(data.getTitle());
            watchedText.setText(NumberFormatUtils.formatCount(data.getTotalViewCount()));
            NovelTagAdapter tagAdapter = new NovelTagAdapter(this, PAGE_NAME, TagType
                    .NOVEL, getCurrentPageId());
            tagLayout.setTagAdapter(tagAdapter);
            tagAdapter.setTagList(data.getTagList());
            String intro = data.getIntroduce();
            introText.setText(TextUtils.isEmpty(intro) ? getString(R.string.novel_des_empty) :
                    intro);

            // A novel type of 3 marks an avg novel. The flag must be set before updateChapterInfo,
            // which reads it.
            isAvgNovel = data.getNovelType() == 3;
            if (isAvgNovel) {
                avgSymbolContainer.setVisibility(View.VISIBLE);
            } else {
                avgSymbolContainer.setVisibility(View.GONE);
            }
            updateChapterInfo();
        }
        return isEmpty;
    }

    /**
     * Shows the chapter-count and serial-status row only for non-avg novels whose intent carried
     * both the detail and the chapter list; every other case hides it. For example, a page opened
     * through startFromReadPage has no chapter list, so the row is hidden.
     */
    private void updateChapterInfo() {
        if (!isAvgNovel) {
            Bundle bundle = getData();
            if (bundle != null) {
                novelDetail = (DataNovelDetail) bundle.getSerializable("dataNovelInfo");
                chapterList = (DataNovelChapterList) bundle.getSerializable("dataNovelChapterList");
                if (novelDetail != null && chapterList != null) {
                    updateInfoLayout.setVisibility(View.VISIBLE);
                    // The format string receives the chapter list's total count.
                    String updateInfo = String.format(getString(R.string
                                    .tv_novel_catalog_update_info),
                            chapterList.getTotal());
                    // An isSerialized value of 1 selects the serial label; any other value selects
                    // the finished label.
                    String updateStatus = String.format(getString(R.string
                                    .tv_novel_catalog_update_status),
                            novelDetail
                                    .getIsSerialized() == 1 ?
                                    getString(R.string.novel_serial) : getString(R.string
                                    .tv_novel_info_is_finished));
                    updateInfoText.setText(updateInfo);
                    updateStatusText.setText(updateStatus);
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
     * A null author leaves the user block as the layout set it.
     */
    private void bindAuthor(final DataLogin data) {
        if (data != null) {
            userInfoLayout.setData(data, new AttentionButton.FollowCallback() {
                @Override
                public void onFollowResult(boolean isFollow, boolean showToast) {
                    // Only when showToast is true is the local follow flag updated and a follow or
                    // unfollow analytics event sent. The novel id is added to the event only when
                    // the presenter holds a detail.
                    if (showToast) {
                        data.setFollowed(isFollow);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("user", String.valueOf(data.getId()));
                        DataNovelDetail detail = ((NovelCatalogPresenter) getPresenter())
                                .getNovelDetail();
                        if (detail != null) {
                            params.put("dynamic", String.valueOf(detail.getNovelId()));
                        }
                        AnalyticsManager.getInstance().createEvent("relation", isFollow ? "follow_click" : "unfollow_click")
                                .setExtra(params).setEventType("1").setCurrentPage(getCurrentPageId()).commit();
                    }
                }

                @Override
                public void onFollowClick(boolean isFollow) {

                }

                @Override
                public String getRequestPage() {
                    return PAGE_NAME;
                }
            });
            userInfoLayout.setFansVisible(false);
            // The follow button is hidden when the author is the signed-in user.
            if (UserUtils.isCurrentUser(data.getUid())) {
                userInfoLayout.setAttentionVisible(false);
            } else {
                userInfoLayout.setAttentionVisible(true);
            }

        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
    }

    protected NovelCatalogPresenter newPresenter() {
        return new NovelCatalogPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_noval_catalog_back:
                finish();
                break;

            // Asks the presenter to switch the shared list to the update log.
            case R.id.rl_update_log_more_layout:
                ((NovelCatalogPresenter) getPresenter()).showMoreUpdateLogs();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChapterClick(int chapter, ChaptersBean chaptersBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chaptersBean", chaptersBean);
        bundle.putInt("chapterNum", chapter + 1);
        intent.putExtras(bundle);
        setResult(20, intent);
        finish();
    }

    @Override
    public void showAuthor(DataLogin login) {
        bindAuthor(login);
    }

    @Override
    public void showNovelDetail(DataNovelDetail dataNovelDetail) {
        bindNovelDetail(dataNovelDetail);
    }

    @Override
    public void showChapterList(DataNovelChapterList data) {
        // The chapter list is ignored, with only a log line, until the presenter holds a novel
        // detail.
        if (((NovelCatalogPresenter) getPresenter()).getNovelDetail() == null) {
            Logger.log(TAG, "updateNovelChapterList novel info is null ");
            return;
        }
        titleTxt.setText(R.string.novel_catalog);
        if (catalogAdapter == null) {
            catalogAdapter = new CatalogAdapter(this);
            catalogAdapter.setOnChapterClickListener(this);
        }
        // The catalog and update-log adapters share one RecyclerView. Each show method swaps
        // in its own adapter whenever another one is attached.
        if (catalogList.getAdapter() != catalogAdapter) {
            catalogList.setAdapter(catalogAdapter);
        }
        // The "more" row is hidden while chapters are listed and shown again with the update log.
        updateLogMoreLayout.setVisibility(View.GONE);
        catalogAdapter.setData(data);
    }

    @Override
    public void showUpdateLogs(List<ChaptersBean> list) {
        if (((NovelCatalogPresenter) getPresenter()).getNovelDetail() == null) {
            Logger.log(TAG, "updateNovelChapterList novel info is null ");
            return;
        }
        titleTxt.setText(R.string.novel_details);
        if (updateLogAdapter == null) {
            updateLogAdapter = new NovelUpdateLogAdapter();
        }
        // After switching back and forth, an adapter that already exists is reattached, so
        // the list shows the rows that match the title.
        if (catalogList.getAdapter() != updateLogAdapter) {
            catalogList.setAdapter(updateLogAdapter);
        }
        // The "more" row stays visible while the update log is shown, so the user can keep loading
        // more of it.
        updateLogMoreLayout.setVisibility(View.VISIBLE);
        updateLogAdapter.setData(list);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Runs on the main thread for follow events. Only an event whose user id matches the
     * presenter's author refreshes the block. The new callback is empty, so no analytics event is
     * sent from here.
     */
    public void onEventMainThread(FollowChangeEvent followEvent) {
        if (followEvent != null && ((NovelCatalogPresenter) getPresenter()).getAuthor() != null) {
            final DataLogin userInfo = ((NovelCatalogPresenter) getPresenter()).getAuthor();
            if (userInfo != null && userInfo.getId() == followEvent.getUserId()) {
                userInfo.setFollowed(followEvent.isFollowed());
                userInfoLayout.setData(userInfo, new AttentionButton.FollowCallback() {
                    @Override
                    public void onFollowResult(boolean isFollow, boolean showToast) {

                    }

                    @Override
                    public void onFollowClick(boolean isFollow) {

                    }

                    @Override
                    public String getRequestPage() {
                        return PAGE_NAME;
                    }
                });
            }
        }
    }

    /**
     * The page id depends on isAvgNovel, which stays false until a detail with type 3 is bound.
     */
    @Override
    public String getCurrentPageId() {
        return isAvgNovel ? "avg_detail" : "novel_chapter";
    }
}
