/*
 * Shows the full, paged list of one kind of search result for a query, opened through start with
 * the query text and a list type code. That type code, read in initData, drives the rest of the
 * class. createAdapter picks the row adapter, bindItemClickListener routes taps to the presenter
 * or another screen, onRefresh and onLoadMore pick timeline or generic loading, and
 * getCurrentPageId picks the page id. The presenter returns rows through showSearchResults or
 * showTimelineResults. Follow changes go over the default EventBus: postFollowEvent posts one and
 * onEventMainThread updates the matching user row.
 */
package com.solrino.kilanovel.tabhome.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.bean.data.DataSearchBean;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.ActivityJumper;
import com.solrino.kilanovel.dialog.InfoNavigator;
import com.solrino.kilanovel.tabhome.search.adapter.AnimeResultAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.GroupSearchPresenter;
import com.solrino.kilanovel.tabhome.search.adapter.LiveRoomSearchPresenter;
import com.solrino.kilanovel.tabhome.search.adapter.NovelResultAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.RadioResultAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.TimelineSearchAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.UserResultAdapter;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.business.anime.AnimeInfoWithVideosLayout;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查看更多搜索结果
 */
public class SearchResultMoreActivity extends BaseListMVPActivity implements SearchResultView2, UserResultAdapter.ResultCallback {

    /**
     * Passed as the source page when opening a video page or a group page from this screen.
     */
    public static final String PAGE_ID = "Android_SearchResultMoreActivity";
    /**
     * Query text, used as the screen title and sent with every refresh, load-more and timeline
     * open.
     */
    private String searchContent;
    /**
     * List type code from the launching screen; 1, 2, 3, 1027, 1034, 1037, 1044 and 1045 each
     * select an adapter, and 0 (a missing key) selects none.
     */
    private int fromType;
    /**
     * Filled by createAdapter and kept so initViews and onEventMainThread can use it; stays null
     * for a type code that no case handles.
     */
    private BaseRecyclerAdapter adapter = null;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createSearchPresenter so a subclass can supply the presenter; the rest of
        // the class casts getPresenter() to SearchResultPresenter.
        return createSearchPresenter();
    }

    /**
     * The extras go in a nested Bundle under "data", and the keys must match the ones initData
     * reads back.
     */
    public static void start(Context context, String searchContent, int listType) {
        Intent intent = new Intent(context, SearchResultMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        bundle.putInt("fromType", listType);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getBundleExtra("data");
        searchContent = bundle.getString("searchContent");
        // getInt returns 0 when the key is absent, and no createAdapter case matches 0.
        fromType = bundle.getInt("fromType");
    }


    @Override
    protected void initViews() {
        super.initViews();
        setupBackground();
        // Passes the adapter field that createAdapter set, so exposure tracking follows the rows
        // of the chosen list type.
        bindExposureTarget(recyclerView, adapter);
        ((SearchResultPresenter) getPresenter()).setFromType(fromType);
    }

    private void setupBackground() {
        recyclerView.setBackgroundResource(R.color.color_white);
        contentLayout.setBackgroundResource(R.color.color_white);
        setupTitleBar();
    }

    private void setupTitleBar() {
        // The query itself becomes the screen title; the left button just closes the screen.
        titleBar.setTiteTextView(searchContent);
        titleBar.setShowLeft(0);
        titleBar.setLeftOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each case builds the adapter for one type code and attaches the shared tap routing. Case
        // 1 also registers this activity as the user adapter's ResultCallback. An unlisted code
        // falls through every case and returns null.
        switch (fromType) {
            case 1:
                adapter = new UserResultAdapter();
                bindItemClickListener(adapter);
                ((UserResultAdapter) adapter).setResultCallback(this);
                break;
            case 2:
                adapter = new LiveRoomSearchPresenter();
                bindItemClickListener(adapter);
                break;
            case 3:
                adapter = new NovelResultAdapter();
                bindItemClickListener(adapter);
                break;
            case 1027:
                adapter = new TimelineSearchAdapter(); //timeline
                bindItemClickListener(adapter);
                break;
            case 1034:
                adapter = new GroupSearchPresenter(); //圈子
                bindItemClickListener(adapter);
                break;
            case 1037:
                createAnimeAdapter();
                break;
            case 1044:
                // Both radio codes use the same adapter class, and the constructor receives the
                // code so the two lists can differ.
                adapter = new RadioResultAdapter(1044);
                bindItemClickListener(adapter);
                break;
            case 1045:
                adapter = new RadioResultAdapter(1045);
                bindItemClickListener(adapter);
                break;
        }
        return adapter;
    }

    private void createAnimeAdapter() {
        // Anime rows run in more mode and have their own video tap listener, besides the shared
        // row tap routing added at the end.
        adapter = new AnimeResultAdapter();
        ((AnimeResultAdapter) adapter).setMoreMode(true);
        ((AnimeResultAdapter) adapter).setVideoClickListener(new AnimeInfoWithVideosLayout.VideoClickListener() {
            @Override
            public void onVideoClick(DataAnimeInfo.SimpleVideoInfo data) {
                // A null video is ignored; otherwise the video page opens with its id and this
                // screen's PAGE_ID as the source.
                if (null != data) {
                    InfoNavigator.openVideoPage(SearchResultMoreActivity.this, PAGE_ID,
                            data.getId(), 24, -99);
                }
            }
        });
        bindItemClickListener(adapter);
    }

    /**
     * The parameter is the adapter itself, which lets the tap handler read back the tapped row's
     * item.
     */
    private void bindItemClickListener(final BaseRecyclerAdapter listener) {
        listener.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 0 is the header, so item indexes lag list positions by one; a tap at
                // position 3 reads item 2. Most cases below also skip position 0 on their own.
                Object data = listener.getItem(position - 1);
                if (data != null) {
                    // Every type except the timeline stores DataSearchBean rows, and each case
                    // reads a different response field of the bean.
                    if (data instanceof DataSearchBean) {
                        DataSearchBean item = (DataSearchBean) data;
                        switch (fromType) {
                            case 1:
                                // A user row opens that user's profile, then logs the tap with the
                                // user id.
                                if (position != 0) {
                                    if (item != null) {
                                        DataLogin userData = item.getUserResp();
                                        if (userData != null) {
                                            UserOtherProfileActivity.start(SearchResultMoreActivity.this, userData.getId());
                                            AnalyticsUtils.onEvent(SearchResultMoreActivity.this, "click_search_moreuserresult_enter_userpage", "" + userData.getId());
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (position != 0) {
                                    if (item != null) {
                                        DataLiveRoomInfo roomDetail = item.getRoomResp();
                                        if (roomDetail != null) {
                                            ((SearchResultPresenter) getPresenter()).enterLiveRoom(roomDetail);
                                            String event = "";
                                            // The analytics label follows the room status: 10, 4
                                            // and 1 each get their own label, and any other status
                                            // logs an empty string. The room is entered before the
                                            // event is logged.
                                            switch (roomDetail.getStatus()) {
                                                case 10:
                                                    event = "playbackroom";
                                                    break;
                                                case 4:
                                                    event = "liveroom";
                                                    break;
                                                case 1:
                                                    event = "previewbackroom";
                                                    break;
                                            }
                                            AnalyticsUtils.onEvent(SearchResultMoreActivity.this, "click_search_moreroomresult_enter_room", event);
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (position != 0) {
                                    if (item != null) {
                                        DataNovelDetail novelInfo = item.getNovelResp();
                                        if (novelInfo != null) {
                                            // The tap is logged with the novel's uid before the
                                            // presenter opens the novel.
                                            AnalyticsUtils.onEvent(SearchResultMoreActivity.this, "click_novel_result", "" + novelInfo.getUid());
                                            ((SearchResultPresenter) getPresenter()).openNovel(novelInfo);
                                        }
                                    }
                                }
                                break;
                            case 1034: //圈子 跳转圈子页面
                                if (position != 0) {
                                    if (item != null) {
                                        DataGroup group = item.getTagResp();
                                        if (group != null) {
                                            // Opens the group page, passing this screen's page id,
                                            // which is the group-specific value from
                                            // getCurrentPageId.
                                            ActivityJumper.jumpToGroup(SearchResultMoreActivity.this, PAGE_ID,
                                                    group.getId(), 1, null, getCurrentPageId());
                                        }
                                    }
                                }
                                break;
                            case 1037:
                                // The anime case has no header check, and the anime field goes to
                                // the presenter as it is, even when null.
                                if (item != null) {
                                    ((SearchResultPresenter) getPresenter()).openAnime(item.getAnimeResp());
                                }
                                break;
                            case 1044:
                                if (position != 0) {
                                    if (item != null) {
                                        ((SearchResultPresenter) getPresenter()).openRadioDrama(item.getRadioDramaResp());
                                    }

                                }
                                break;
                            case 1045:
                                if (position != 0) {
                                    if (item != null) {
                                        ((SearchResultPresenter) getPresenter()).openRecord(item.getRecordResp());
                                    }
                                }
                                break;
                        }
                    } else if (data instanceof TimelineItemResp) { // 时间线点击
                        // Timeline rows are TimelineItemResp, not DataSearchBean, and only the
                        // timeline type acts on them.
                        if (fromType == 1027
                                && position != 0) {
                            TimelineItemResp resp = (TimelineItemResp) data;
                            if (resp != null) {
                                ((SearchResultPresenter) getPresenter()).openTimelineItem(searchContent, listener.getItems(), resp, position - 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void showSearchResults(List<DataSearchBean> dataList) {
        // A null or empty result is ignored, so the rows already shown stay. The presenter's
        // first-page flag goes to doExtraExposure.
        if (dataList != null && dataList.size() > 0) {
            if (null != getAdapter()) {
                getAdapter().setItems(dataList);
                doExtraExposure(((SearchResultPresenter) getPresenter()).isFirstPage());
            }
        }
    }

    @Override
    public void showTimelineResults(List<TimelineItemResp> dataList) {
        // Same handling as showSearchResults, but for the timeline list type.
        if (dataList != null && dataList.size() > 0) {
            if (null != getAdapter()) {
                getAdapter().setItems(dataList);
                doExtraExposure(((SearchResultPresenter) getPresenter()).isFirstPage());
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Only the timeline type uses its own load-more call; every other code, unknown ones
        // included, goes to the generic loader with fromType.
        switch (fromType) {
            case 1027: //timeline
                ((SearchResultPresenter) getPresenter()).loadMoreTimeline(searchContent, fromType);
                break;
            default:
                ((SearchResultPresenter) getPresenter()).loadMoreResults(searchContent, fromType);
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Refresh chooses between timeline and generic loading the same way onLoadMore does.
        switch (fromType) {
            case 1027: //timeline
                ((SearchResultPresenter) getPresenter()).refreshTimeline(searchContent, fromType);
                break;
            default:
                ((SearchResultPresenter) getPresenter()).refreshResults(searchContent, fromType);
                break;
        }
    }

    @Override
    public void postFollowEvent(long followerId, boolean isFollow) {
        // The event carries the user id, the new follow flag, event code 100 and the follow
        // content type. onEventMainThread on this screen receives it as well.
        FollowChangeEvent event = new FollowChangeEvent();
        event.setFollowed(isFollow);
        event.setEventCode(100);
        event.setUid(followerId);
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        EventBus.getDefault().post(event);
    }

    /**
     * Runs on the main thread for every FollowChangeEvent posted on the default bus, including the ones
     * this screen posts itself through postFollowEvent, so a follow toggled here and one toggled
     * on another screen both update the row. Only the user list (fromType 1) holds follow state,
     * which is why other list types ignore the event.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event != null && fromType == 1) {
            int position = -1;
            // Scans the rows in order for the first user whose id equals the event's uid; rows
            // without a bean or user are skipped.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                DataSearchBean data = ((UserResultAdapter) adapter).getItem(i);
                if (data != null) {
                    DataLogin userData = data.getUserResp();
                    if (userData != null && userData.getId() == event.getUid()) {
                        position = i;
                        break;
                    }
                }
            }
            // When no row matches, nothing changes. Otherwise the bean's follow flag is set in
            // place and the row is redrawn with a payload instead of a full rebind.
            if (position >= 0) {
                DataSearchBean item = ((UserResultAdapter) adapter).getItem(position);
                if (item != null) {
                    if (item.getUserResp() != null) {
                        item.getUserResp().setFollowed(event.isFollowed());
                    }
                }
                //加1是因为header占用位置
                adapter.notifyItemChanged(position + 1, true);
            }
        }
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The title bar's background alpha follows the vertical scroll delta of each scroll step.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    protected SearchResultPresenter createSearchPresenter() {
        // The default presenter; a subclass that overrides this must still return a
        // SearchResultPresenter, since the class casts to it throughout.
        return new SearchResultPresenter();
    }

    @Override
    protected BaseListView getMvpView() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true so that this screen takes part in event bus binding, which
        // onEventMainThread relies on for follow updates.
        return true;
    }

    @Override
    public String getCurrentPageId() {
        // Users and groups get fixed page ids, and the group id also reaches jumpToGroup; every
        // other type uses the base page id.
        if (fromType == 1) {
            return "search_result_more_user";
        }else if (fromType == 1034) {
            return "search_result_more_group";
        } else {
            return super.getCurrentPageId();
        }
    }

}
