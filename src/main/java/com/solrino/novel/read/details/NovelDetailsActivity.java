/*
 * Shows a novel's detail page as a vertical list of sections, with NovelDetailPresenter supplying
 * the data. Callers start it either with a full DataNovelDetailParam or with bare ids.
 * onCreateExecute builds the views, passes the extras to the presenter and then wires listeners.
 * showFollowState adds the header and intro sections and calls loadAllData. The other show
 * callbacks each add their section once, using a null section field as the guard. Sections reach
 * the adapter through a posted runnable, and the adapter orders them by view type. Share, follow,
 * avatar and live-room clicks report tracking events through the presenter.
 */
package com.solrino.novel.read.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetailParam;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.data.ChaptersPageBean;
import com.solrino.novel.network.data.DataNovelActorList;
import com.solrino.novel.network.data.DataNovelChapterPageList;
import com.solrino.novel.read.ReadNovelActivity;
import com.solrino.novel.read.details.items.ActorItemDelegate;
import com.solrino.novel.read.details.items.ChapterInfoItemDelegate;
import com.solrino.novel.read.details.items.DetailChapterIntroItem;
import com.solrino.novel.read.details.items.DetailChapterRewardItem;
import com.solrino.novel.read.details.items.DetailHeaderInfoItem;
import com.solrino.novel.read.details.items.DetailItem;
import com.solrino.novel.read.details.items.DetailUpdateLogItem;
import com.solrino.novel.read.view.NovelShowListLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class NovelDetailsActivity extends BaseMVPActivity<NovelDetailPresenter> implements View.OnClickListener,
        NovelDetailView, OnLoadMoreListener {
    /**
     * Returned as the request page by the header's attention listener.
     */
    public static final String PAGE_NAME = "Android_NovelDetailsActivity";
    /**
     * These keys are written by startWithParam. The current chapter id and progress are read back
     * in showChapterPages when the chapter section is built.
     */
    protected static final String KEY_NOVEL_ID = "novel_id";
    protected static final String KEY_CHAPTER_LIST = "dataNovelChapterList";
    protected static final String KEY_CURRENT_CHAPTER_ID = "current_chapter_info_id";
    protected static final String KEY_CURRENT_CHAPTER_PROGRESS = "current_chapter_progress_info";

    // 页面跳转，通过id跳转详情页
    protected static final String KEY_SCHEMA_NOVEL_ID = "schema_param_datanovelid";
    /**
     * Like KEY_SCHEMA_NOVEL_ID, written only by startWithIds.
     */
    protected static final String KEY_SCHEMA_CHAPTER_ID = "schema_param_datanovelchapterid";

    private ImageView backgroundImage;
    private ImageView maskImage;
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private DetailAdapter adapter;
    /**
     * Each section item is created at most once. A null field means that section has not been
     * added yet, and the show methods test it for that reason.
     */
    private DetailHeaderInfoItem authorInfoItem;
    private DetailChapterIntroItem novelInfoItem;
    private ChapterInfoItemDelegate chapterListItem;
    private ActorItemDelegate actorListItem;
    private DetailChapterRewardItem feedItem;
    private DetailUpdateLogItem chaptersItem;
    /**
     * Set by showShareContent. Until it arrives, the share button does nothing.
     */
    private DataPersonShareContent shareContent;
    private RelativeLayout rootLayout;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so that a subclass can supply its own presenter by overriding
        // that protected method.
        return newPresenter();
    }

    /**
     * With a null param no activity is started.
     */
    public static void startWithParam(Context context, DataNovelDetailParam param) {
        if (param != null) {
            Intent intent = new Intent(context, NovelDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_CHAPTER_LIST, param.getDataChapterList());
            bundle.putLong(KEY_CURRENT_CHAPTER_ID, param.getChapterId());
            bundle.putLong(KEY_NOVEL_ID, param.getNovelId());
            bundle.putString(KEY_CURRENT_CHAPTER_PROGRESS, param.getCurrentChapterProgress());
            // The caller's page id is passed on only when the caller can provide one.
            if (context instanceof PageIdProvider) {
                intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
            }
            intent.putExtras(bundle);
            // When opened from the reader, the page is started for a result so that a chapter
            // picked in the chapter list returns to the reader as RESULT_CHAPTER_SELECTED. Other
            // callers start it plainly, and the result is not delivered to them.
            if (context instanceof ReadNovelActivity) {
                ((ReadNovelActivity) context).startActivityForResult(intent, ReadNovelActivity.REQUEST_CHAPTER_SELECT);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Puts only the novel and chapter ids in the extras, under the schema keys; the presenter reads
     * them when the keys of startWithParam are absent.
     */
    public static void startWithIds(Context context, long novelId, long chapterId) {
        Intent intent = new Intent(context, NovelDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SCHEMA_NOVEL_ID, novelId);
        bundle.putLong(KEY_SCHEMA_CHAPTER_ID, chapterId);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        intent.putExtras(bundle);
        // Same launch rule as startWithParam: a result goes back only to the reader.
        if (context instanceof ReadNovelActivity) {
            ((ReadNovelActivity) context).startActivityForResult(intent, ReadNovelActivity.REQUEST_CHAPTER_SELECT);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The views exist before the presenter reads the extras, so any view callback it triggers
        // finds titleBar, adapter and recyclerView already set.
        setContentView(R.layout.activity_novel_details);
        initViews();
        getPresenter().initFromBundle(getData());
        initListeners();
    }

    protected NovelDetailPresenter newPresenter() {
        return new NovelDetailPresenter();
    }

    private void initViews() {
        backgroundImage = findViewById(R.id.iv_bg);
        maskImage = findViewById(R.id.iv_mask);
        titleBar = findViewById(R.id.titleBar);
        recyclerView = findViewById(R.id.swipe_target);
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        rootLayout = findViewById(R.id.root);
        // The linearLayout field is declared further down and returned by getGiftContentLayout.
        linearLayout = findViewById(R.id.llayout_gift_container);
        // Puts the share icon on the title bar's right view. onClick recognises a click on it by
        // the id tv_title_bar_right.
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_share_small_n,0);
        adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

    }

    private void initListeners() {
        titleBar.setRightOnClickListener(this);
        // Refresh and load-more are both switched off. The load-more listener is registered, but
        // onLoadMore is empty.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step's vertical delta adjusts the title bar background's alpha.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_bar_right) {
            // Sharing needs the content from showShareContent. The tracking event also needs the
            // presenter's novel detail.
            if (shareContent != null ) {
                getPresenter().share(shareContent);
                DataNovelDetailWithUserInfo info = getPresenter().getNovelDetail();
                if (info != null) {
                    Map dic = new HashMap<>();
                    dic.put("user", ServiceHub.getInstance().getAccountService().getUid());
                    dic.put("novel", getPresenter().getNovelId());
                    String eventName = "click_novel_detail_share";
                    // Novel type 3 switches to the avg-prefixed event name. Every other type keeps
                    // the novel one.
                    if (info.getNovelType() == 3) {
                        eventName = "click_avg_detail_share";
                    }
                    getPresenter().trackEvent("share", eventName, "1", info, dic);
                }
            }
        }
    }

    @Override
    public void showFollowState(final DataLogin userInfo, final DataNovelDetailWithUserInfo novelDetailWithUserInfo) {
        // With a null detail nothing on screen changes, but loadAllData is still called at the
        // end.
        if (novelDetailWithUserInfo != null) {
            titleBar.getCenterTextView().setText(novelDetailWithUserInfo.getTitle());
            // The cover image is loaded into the background view, and the bitmap is also set
            // explicitly when it is ready.
            ImageLoader.loadImage(novelDetailWithUserInfo.getCoverPicUrl(), backgroundImage, new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource) {
                    backgroundImage.setImageBitmap(resource);
                    return super.onResourceReady(resource);
                }
            });
            // The header and intro sections are built only on the first call. Later calls update
            // just the title and the background, and bindData is not run again.
            if (authorInfoItem == null) {
                authorInfoItem = new DetailHeaderInfoItem();
                authorInfoItem.setAttentionListener(new AttentionButton.AttentionChangeListener() {
                    @Override
                    public void onAttentionClick(boolean isAttention) {

                    }

                    @Override
                    public void onAttentionChanged(boolean isAttention, boolean bAnimation) {
                        // The follow state is written back into userInfo only when bAnimation is
                        // true. The tracking event is sent in either case.
                        if (bAnimation) {
                            userInfo.setFollowed(isAttention);
                        }
                        Map dic = new HashMap<>();
                        dic.put("user", ServiceHub.getInstance().getAccountService().getUid());
                        dic.put("novel", novelDetailWithUserInfo.getNovelId());

                        // The event name follows both the new state and the novel type. Following
                        // a type-3 novel gives click_avg_detail_follow, and unfollowing any other
                        // type gives click_novel_detail_unfollow.
                        String eventName = "click_novel_detail_follow";
                        if (isAttention) {
                            if (novelDetailWithUserInfo.getNovelType() == 3) {
                                eventName = "click_avg_detail_follow";
                            }
                        } else {
                            if (novelDetailWithUserInfo.getNovelType() == 3) {
                                eventName = "click_avg_detail_unfollow";
                            } else {
                                eventName = "click_novel_detail_unfollow";
                            }
                        }
                        getPresenter().trackEvent("default", eventName, "1", novelDetailWithUserInfo, dic);
                    }

                    @Override
                    public String getRequestPage() {
                        return PAGE_NAME;
                    }
                });
                authorInfoItem.bindData(userInfo, novelDetailWithUserInfo);
                authorInfoItem.setRewardClickListener(new DetailHeaderInfoItem.RewardClickListener() {
                    @Override
                    public void onRewardClick() {
                        getPresenter().showRewardDialog(getSupportFragmentManager());
                    }
                });

                authorInfoItem.setCombineCallback(new UserInfoCombineLayout.CombineCallback() {
                    @Override
                    public void onAvatarClick(long userId) {
                        // Non-positive user ids are ignored, so nothing is opened or tracked for
                        // them.
                        if (userId <= 0) {
                            return;
                        }
                        SchemeJumpUtil.openUrl(NovelDetailsActivity.this, DeepLinkBuilder.buildUserInfoOnlyUrl(userId));
                        if (novelDetailWithUserInfo != null) {
                            Map dic = new HashMap<>();
                            dic.put("user", ServiceHub.getInstance().getAccountService().getUid());
                            dic.put("novel", novelDetailWithUserInfo.getNovelId());
                            String eventName = "click_novel_detail_author_portrait";
                            if (novelDetailWithUserInfo.getNovelType() == 3) {
                                eventName = "click_avg_detail_author_portrait";
                            }
                            getPresenter().trackEvent("default", eventName, "1", novelDetailWithUserInfo, dic);
                        }
                    }

                    @Override
                    public void onLiveRoomClick(long userId, DataLiveRoomInfo live) {

                        // Opens the author page for the room, sends a statistics event with the
                        // novel and room ids, and then tracks an event. That event adds the room
                        // id, and the live user's id when the room carries user data.
                        getPresenter().openAuthorPage(live.getRoomId());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("novelid", String.valueOf(novelDetailWithUserInfo.getNovelId()));
                        map.put("liveroomid", String.valueOf(live.getRoomId()));
                        StatisticsUtils.onEvent(getApplicationContext(), "novdetails_writerlive_click", map);
                        if (novelDetailWithUserInfo != null) {
                            Map dic = new HashMap<>();
                            dic.put("user", ServiceHub.getInstance().getAccountService().getUid());
                            dic.put("novel", novelDetailWithUserInfo.getNovelId());
                            if (live != null) {
                                dic.put("living_room", live.getRoomId());
                                if (live.getUserResp() != null) {
                                    dic.put("live_ad_user", live.getUserResp().getId());
                                }
                            }
                            String eventName = "click_novel_detail_author_portrait_live_room_ad";
                            if (novelDetailWithUserInfo.getNovelType() == 3) {
                                eventName = "click_avg_detail_author_portrait_live_room_ad";
                            }
                            getPresenter().trackEvent("default", eventName, "1", novelDetailWithUserInfo, dic);
                        }
                    }

                });
                // The intro item is created only together with the header, so a later call cannot
                // add it on its own.
                addDetailItem(authorInfoItem);
                if (novelInfoItem == null) {
                    novelInfoItem = new DetailChapterIntroItem();
                    novelInfoItem.setDetail(novelDetailWithUserInfo.getDataNovelDetail());
                    addDetailItem(novelInfoItem);
                }
            }
        }
        // Called on every showFollowState, including when the detail is null.
        getPresenter().loadAllData();
    }

    @Override
    public void showChapterPages(DataNovelDetailWithUserInfo novel, DataNovelChapterList chapterList, DataNovelChapterPageList chapterPages) {
        // A null page list adds nothing. The chapter section is built once, on the first non-null
        // result.
        if (chapterPages != null && chapterListItem == null) {
            chapterListItem = new ChapterInfoItemDelegate();
            chapterListItem.setData(novel, chapterList, chapterPages);
            // Further chapter pages are fetched through the presenter, which passes its result to
            // the given callback.
            chapterListItem.setRefreshCallback(new ChapterInfoItemDelegate.ChapterPageLoader() {
                @Override
                public void loadChapterPage(int page, ResponseCallback callback) {
                    getPresenter().loadChapterPage(page, callback);
                }
            });
            chapterListItem.setOnItemClickListener(new NovelShowListLayout.ItemClickListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    // Selecting a chapter returns its id and rank to the caller under
                    // RESULT_CHAPTER_SELECTED, then closes the page.
                    if (obj instanceof ChaptersPageBean) {
                        ChaptersPageBean bean = (ChaptersPageBean) obj;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putLong("chapter_id", bean.getChapterId());
                        bundle.putInt("chapter_num", bean.getChapterRank());
                        intent.putExtras(bundle);
                        intent.putExtra("key_source_page", getCurrentPageId());
                        setResult(ReadNovelActivity.RESULT_CHAPTER_SELECTED, intent);
                        finish();
                    }
                }
            });
            // startWithIds does not put these keys, so in that case the chapter id reads as 0
            // (Bundle's default) and the progress as "0".
            long currentChapterId = getData().getLong(KEY_CURRENT_CHAPTER_ID);
            String currentChapterProgress = getData().getString(KEY_CURRENT_CHAPTER_PROGRESS, "0");
            chapterListItem.setNovelInfo(currentChapterId, currentChapterProgress);
            addDetailItem(chapterListItem);

        }
    }

    @Override
    public void showActors(DataNovelActorList actors) {
        // Also waits for the presenter's novel detail, because the actor section is built from it.
        if (actors != null && actorListItem == null && getPresenter().getNovelDetail() != null) {
            actorListItem = new ActorItemDelegate();
            actorListItem.setData(actors, getPresenter().getNovelDetail().getDataNovelDetail(), getPageName());
            addDetailItem(actorListItem);
        }
    }

    @Override
    public void showFeed(DataNovelFeed feed) {
        // Needs the presenter's novel detail as well as the feed, and adds the section only once.
        if (feed != null && feedItem == null && getPresenter().getNovelDetail() != null) {
            feedItem = new DetailChapterRewardItem();
            feedItem.bindFeed(getPresenter().getNovelDetail(), feed);
            addDetailItem(feedItem);
        }

    }

    @Override
    public void showChapters(DataNovelDetailWithUserInfo novel, List<ChaptersBean> chapters) {
        // A null or empty chapter list adds no update-log section.
        if (chapters != null && chapters.size() > 0 && chaptersItem == null) {
            chaptersItem = new DetailUpdateLogItem();
            chaptersItem.setData(novel, chapters);
            addDetailItem(chaptersItem);
        }
    }

    @Override
    public void showShareContent(DataPersonShareContent data) {
        // Each call replaces the previous share content.
        shareContent = data;
    }

    private void addDetailItem(final DetailItem item) {
        // The insert is posted so that it never runs while the RecyclerView is computing a layout.
        // If the page is destroyed, or a layout is still in progress when the runnable runs, the
        // item is not added. Its field is already set, though, so the matching show method will
        // not try to add it again.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getUI() != null && !getUI().isDestoryed() && !recyclerView.isComputingLayout()) {
                    adapter.addItem(item);
                }
            }
        });


    }

    /**
     * Events carrying this activity's hashCode as source are skipped, and only follow-type events
     * are handled. A change for the presenter's login user updates the header and redraws the
     * whole list. Any other user's change goes to the actor section, which handles it without an
     * adapter notify.
     */
    public void onEventMainThread(final FollowChangeEvent event) {
        if (event.getSourceId() != hashCode()) {
            if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeFollow) {
                long userId = event.getUserId();
                DataLogin userInfo = getPresenter().getLoginUser();
                if (userInfo != null && userInfo.getId() == userId) {
                    if (authorInfoItem != null) {
                        authorInfoItem.onEvent(event);
                        adapter.notifyDataSetChanged();
                    }
                } else if (actorListItem != null) {
                    actorListItem.onEvent(event);
                }
            }
        }

    }


    @Override
    protected boolean isBindEventBusHere() {
        // Registers the page with the event bus so that onEventMainThread receives
        // FollowChangeEvent.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tracks a page show on each resume. This is skipped while the presenter has no novel
        // detail yet.
        if (getPresenter() != null && getPresenter().getNovelDetail() != null) {
            DataNovelDetailWithUserInfo info = getPresenter().getNovelDetail();
            Map dic = new HashMap<>();
            dic.put("novel", getPresenter().getNovelId());
            String eventName = "novel_detail_show";
            if (info.getNovelType() == 3) {
                eventName = "avg_detail_show";
            }
            // Type 3 again selects the avg event name, here avg_detail_show.
            getPresenter().trackEvent("default", eventName, "7", info, dic);
        }
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    private LinearLayout linearLayout ;

    @Override
    public LinearLayout getGiftContentLayout() {
        return  linearLayout;
    }

    @Override
    public RelativeLayout getGiftPanelContainer() {
        return rootLayout;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public String getCurrentPageId() {
        return "novel_detail";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
