/*
 * Shows the user's play history as a refreshable, pageable list. Loading, playback and deletion
 * are handed to a PlayHistoryPresenter, which reports back through the PlayHistoryView callbacks:
 * showHistory, stopLoading, showEmptyView, removeItem and clearHistory. onCreateExecute inflates
 * the layout and then runs initViews before initListeners, because the listeners attach to the
 * adapter that initViews creates. Taps branch on item type (1 live room, 8 novel, 12 video), while
 * long presses and the title bar's right button lead to a confirmation dialog that deletes one
 * entry or clears all of them.
 */
package com.solrino.kilanovel.tabme.playhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.Analytics;
import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.gsylibrarysource.transition.TransitionHelper;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.analytics.SourcePageUtils;
import com.solrino.kilanovel.dialog.StoryCreateDialogs;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.library.view.ClickListener;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.videolist.player.VideoPlayerManager;

import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class PlayHistoryActivity extends BaseMVPActivity
        implements PlayHistoryView, OnRefreshListener, OnLoadMoreListener {
    /**
     * Log tag; it is not read anywhere in this class.
     */
    public static final String TAG = "Android_PlayHistoryActivity";
    private SwipeToLoadLayout loadLayout;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private View emptyView;
    private PlayHistoryAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory hook that createPresenter goes through, so a subclass can supply its own presenter.
     * Every getPresenter() call here casts to PlayHistoryPresenter, which the declared return type
     * guarantees.
     */
    protected PlayHistoryPresenter newPresenter() {
        return new PlayHistoryPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * When the caller is a PageIdProvider, its page id is passed as "key_source_page" so the
     * opened page knows where the user came from. Other contexts start the page without that
     * extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PlayHistoryActivity.class);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_history);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Must run before initListeners, because that method dereferences adapter, recyclerView,
     * titleBar and loadLayout without null checks.
     */
    private void initViews() {
        loadLayout = findViewById(R.id.fragment_play_history_load_layout);
        titleBar = findViewById(R.id.fragment_play_history_titlebar);
        titleBar.setTiteTextView(getString(R.string.fragment_me_play_history));
        titleBar.setRightTextView(getString(R.string.play_history_clear));
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // Registers the list with the base class's exposure tracking; showHistory later triggers
        // an extra exposure pass on the first page.
        bindExposureTarget(recyclerView, adapter);
        // setRefreshing(true) is posted rather than called directly, so it runs after the layout
        // is attached instead of during onCreate.
        loadLayout.post(new Runnable() {
            @Override
            public void run() {
                loadLayout.setRefreshing(true);
            }
        });
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step's vertical delta drives the title bar background alpha.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        adapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter is resolved per click; a null item at that position silently ignores
                // the tap.
                if (adapter != null) {
                    TimelineItemResp timelineItemResp = adapter.getItem(position);
                    if (timelineItemResp != null) {
                        // Live room items send the click event and start playback only when room
                        // info is present; otherwise the tap does nothing.
                        if (timelineItemResp.getItemType() == 1) {
                            DataLiveRoomInfo liveRoomInfo =
                                    timelineItemResp.getRoomResp();
                            if (liveRoomInfo == null) {
                                return;
                            }
                            HashMap<String, String> param = new HashMap<>();
                            param.put("living_room", String.valueOf(liveRoomInfo.getRoomId() + ""));
                            AnalyticsBuilder.create()
                                    .event("consume", "live_work_click")
                                    .value("1")
                                    .params(param)
                                    .sourcePageId(getSourcePageId())
                                    .currentPageId(getCurrentPageId())
                                    .send();
                            ((PlayHistoryPresenter) getPresenter()).playRoom(liveRoomInfo);
                            Analytics.onEvent(PlayHistoryActivity.this, "click_history_clickIn");
                        } else if (timelineItemResp.getItemType() == 8) {
                            if (timelineItemResp.getNovelResp() == null) {
                                return;
                            }
                            // The group id is included only when the item carries a group, but the
                            // novel id is always sent because a missing novel returned above.
                            HashMap<String, String> param = new HashMap<>();
                            if (timelineItemResp.getGroupResp() != null) {
                                param.put("group", timelineItemResp.getGroupResp().getId() + "");
                            }
                            param.put("novel", timelineItemResp.getNovelResp().getId() + "");
                            SourcePageUtils.track("consume", "novel_work_click", "1", param, getCurrentPageId(), getSourcePageId());
                            ((PlayHistoryPresenter) getPresenter()).playNovel(timelineItemResp.getNovelResp());
                        } else if (timelineItemResp.getItemType() == 12) {
                            // Video items clear the shared transition player and the player
                            // manager's play info before opening the single-video feed. That feed
                            // is built with scene 22 and page 0, and the item is passed directly
                            // with -99 as the position argument.
                            TransitionHelper.getInstance().setCurrentPlayer((StandardGSYVideoPlayer) null);
                            VideoPlayerManager.getInstance().setPlayInfo(null, 0);
                            DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with().setPageNo(0)
                                    .setScene(22).build();
                            BlackFeedActivityForSingle.start(PlayHistoryActivity.this, timelineItemResp, -99, dataLocalBlackScene);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (adapter != null) {
                    TimelineItemResp timelineItemResp = adapter.getItem(position);
                    if (timelineItemResp != null) {
                        // Each type supplies its own id to delete: the room id for 1, the novel id
                        // for 8, and getVideoResId for 12. The adapter position is passed along so
                        // the row can be removed afterwards. Types 1 and 8 skip the dialog when
                        // their payload is null.
                        if (timelineItemResp.getItemType() == 1) {
                            DataLiveRoomInfo roomInfo = timelineItemResp.getRoomResp();
                            if (roomInfo != null) {
                                showDeleteDialog(roomInfo.getRoomId(),timelineItemResp.getItemType(),position);
                            }
                        } else if (timelineItemResp.getItemType() == 8) {
                            DataNovelDetailWithUserInfo novelInfo = timelineItemResp.getNovelResp();
                            if (novelInfo != null) {
                                showDeleteDialog(novelInfo.getNovelId(),timelineItemResp.getItemType(),position);
                            }
                        } else if (timelineItemResp.getItemType() == 12) {
                            showDeleteDialog(timelineItemResp.getVideoResId(),timelineItemResp.getItemType(),position);
                        }
                    }
                }
            }
        });
        // The right title button clears everything; showEmptyView disables it whenever the list is
        // empty.
        titleBar.setRightOnClickListener(new ClickListener() {

            @Override
            public void onClick(View v) {
                showClearAllDialog();
            }
        });
        loadLayout.setOnLoadMoreListener(this);
        loadLayout.setOnRefreshListener(this);
        enableLoadMore(true);
        enableRefresh(true);
    }

    private void showClearAllDialog(){
        // When clearing everything, the -1 id, type and position values are never read, because
        // showClearDialog takes the clearAll branch.
        showClearDialog(true,-1,-1,-1);
    }

    private void showDeleteDialog(long resId,int itemType,int itemPosition){
        showClearDialog(false,resId,itemType,itemPosition);
    }

    @Override
    public void onRefresh() {
        ((PlayHistoryPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((PlayHistoryPresenter) getPresenter()).loadMore();
        // Load-more also resets the title bar, undoing the scroll-driven alpha set in the scroll
        // listener.
        if (titleBar != null) {
            titleBar.reset();
        }
    }

    @Override
    public void stopLoading() {
        // Ends whichever indicator is active, refresh or load-more, so a single callback serves
        // both kinds of request.
        if (loadLayout != null) {
            if (loadLayout.isRefreshing()) {
                loadLayout.setRefreshing(false);
            }
            if (loadLayout.isLoadingMore()) {
                loadLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void enableLoadMore(boolean b) {
        if (loadLayout != null) {
            loadLayout.setLoadMoreEnabled(b);
        }
    }

    @Override
    public void enableRefresh(boolean b) {
        if (loadLayout != null) {
            loadLayout.setRefreshEnabled(b);
        }
    }

    @Override
    public void showEmptyView(boolean isShown) {
        if (emptyView != null) {
            // The empty state also disables the clear button, so there is nothing to clear while
            // no rows are shown.
            emptyView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
        if (titleBar != null) {
            titleBar.setRightEnabled(!isShown);
        }
    }

    @Override
    public void showHistory(List<TimelineItemResp> list) {
        if (adapter != null) {
            // Replaces the adapter data with the given list; the presenter's isFirstPage flag
            // decides whether the extra exposure bind runs.
            adapter.setData(list);
            //第一页数据调用额外bind
            doExtraExposure(((PlayHistoryPresenter) getPresenter()).isFirstPage());
        }
    }

    @Override
    public void clearHistory() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void removeItem(int position) {
        if (adapter != null) {
            // Removing the last row switches to the empty state, which also disables the clear-all
            // button.
            adapter.remove(position);
            if (adapter.getItemCount() == 0) {
                showEmptyView(true);
            }
        }
    }

    /**
     * isClearAll selects both the dialog message and the action. resId, itemType and position are
     * captured by the confirm listener and forwarded unchanged to deleteHistory.
     */
    private void showClearDialog(boolean isClearAll,long resId,int itemType,int position) {
        // 弹出删除确认弹窗
        CommonDialog dialog = StoryCreateDialogs.createDialog(this, "",
                isClearAll ? getString(R.string.play_history_clear_all) : getString(R.string.play_history_clear_single));
        dialog.setPositiveButton(getString(R.string.common_confirm), new ClickListener() {

            @Override
            public void onClick(View v) {
                if (isClearAll) {
                    ((PlayHistoryPresenter) getPresenter()).clearAll();
                }else{
                    ((PlayHistoryPresenter) getPresenter()).deleteHistory(resId,itemType,position);
                    // The delete analytics event is recorded only for single-item deletes, not for
                    // clear-all.
                    Analytics.onEvent(PlayHistoryActivity.this, "click_history_delete");
                }
                // Either button dismisses the dialog; confirming does so only after the presenter
                // call has been made.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.common_cancel), new ClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public String getCurrentPageId() {
        // This id is sent as currentPageId in the item click analytics above.
        return "play_history";
    }
}
