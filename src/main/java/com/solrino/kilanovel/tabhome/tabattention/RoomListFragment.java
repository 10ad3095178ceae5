/*
 * Shows a paged, two-column grid of live rooms for one category, set up entirely from the
 * fragment's argument bundle. The static factories write the bundle, initData copies it into
 * fields, and initView uses those fields to shape the title bar, the pull-to-refresh switch, the
 * spacing and the background. Loading goes through RoomListPresenter: onRefresh and onLoadMore ask
 * it for rooms by source page id and category. The view callbacks showRoomList and checkEmptyState
 * fill the adapter and toggle the empty view. Room taps are reported to the statistics helper and
 * to the presenter, and the host supplies the header text views through bindHeaderViews.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.group.adapter.GridDividerDecoration;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.navigation.RoomNavigator;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 直播间列表 页面
 */
public class RoomListFragment extends BaseListMVPFragment implements RoomListView {

    public static final String PAGE_NAME = "Android_RoomListFragment";


    /**
     * Header views supplied by the host through bindHeaderViews; they stay null until then, which
     * is why showParticipants checks each one.
     */
    private TextView participateCountTv;
    private View participateCountBigTv;
    private TextView participateIntroduceTv;


    /**
     * Copied from the arguments in initData; an absent key gives 0, 0, true, true and 0
     * respectively.
     */
    protected long fromPageId;
    protected int categoryType;
    protected boolean haveTitleBar;
    protected boolean refreshEnable;
    protected int groundColorId;


    /**
     * Builds the same bundle as newInstance for hosts that create the fragment themselves;
     * openLoadMore is stored under the refreshEnable key, so in initView it drives the
     * pull-to-refresh switch. No color key is written, so groundColorId reads as 0.
     */
    public static Bundle createArgs(long fromPageId, int categoryType, boolean haveTitleBar, boolean openLoadMore){
        Bundle args = new Bundle();
        args.putLong("fromPageId", fromPageId);
        args.putInt("categoryType", categoryType);
        args.putBoolean("haveTitleBar", haveTitleBar);
        args.putBoolean("refreshEnable", openLoadMore);
        return args;
    }

    /**
     * create this fragment
     *
     * @return RoomListFragment
     */
    public static RoomListFragment newInstance(int categoryType, int fromPageId, boolean haveTitleBar, boolean refreshEnable) {
        // The int page id is widened to a long here, matching the getLong read in initData; with
        // no groundColorId key the fragment takes the default, non-transparent layout.
        Bundle args = new Bundle();
        args.putLong("fromPageId", fromPageId);
        args.putInt("categoryType", categoryType);
        args.putBoolean("haveTitleBar", haveTitleBar);
        args.putBoolean("refreshEnable", refreshEnable);

        RoomListFragment fragment = new RoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also stores a color; any value above 0 switches initView to
     * transparent backgrounds and an immediate first load.
     */
    public static RoomListFragment newInstanceWithColor(int categoryType, int fromPageId, boolean haveTitleBar, boolean refreshEnable, int color) {
        Bundle args = new Bundle();
        args.putInt("groundColorId", color);
        args.putLong("fromPageId", fromPageId);
        args.putInt("categoryType", categoryType);
        args.putBoolean("haveTitleBar", haveTitleBar);
        args.putBoolean("refreshEnable", refreshEnable);

        RoomListFragment fragment = new RoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        return newRoomListPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newRoomListAdapter();
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    /**
     * 获取该页面在不同pageid中的标识
     *
     * @return id
     */
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected void initData(ViewGroup root, Bundle savedInstanceState) {
        super.initData(root, savedInstanceState);

        // getArguments() is used without a null check, so the fragment must be created with an
        // argument bundle, for example by one of the factories above.
        fromPageId = getArguments().getLong("fromPageId", 0);
        categoryType = getArguments().getInt("categoryType", 0);
        haveTitleBar = getArguments().getBoolean("haveTitleBar", true);
        refreshEnable = getArguments().getBoolean("refreshEnable", true);
        groundColorId = getArguments().getInt("groundColorId", 0);

    }

    @Override
    protected void initView(ViewGroup root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // With a title bar, the back arrow finishes the hosting activity; without one the bar is
        // hidden but onListScrolled still adjusts it.
        if(haveTitleBar) {
            titleBar.setTiteTextView(getString(R.string.more_room_list_title));
            titleBar.setBackgroundColor(getResources().getColor(R.color.white));
            titleBar.setShowLeft(0);
            titleBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }


        // Mirrors the refreshEnable argument onto the base list's pull-to-refresh switch.
        if(refreshEnable) {
            setRefreshEnabled(true);

        } else {
            setRefreshEnabled(false);
        }

        // Reads and re-applies the list's current layout params unchanged; the cast requires the
        // list's parent to hand out SwipeToLoadLayout params.
        SwipeToLoadLayout.LayoutParams params = (SwipeToLoadLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerView.setLayoutParams(params);
        // 12dp padding on the left and right of the grid; the 2-column GridLayoutManager and the
        // 2-column GridSpacingDecoration with 9dp spacing below must agree on the column count.
        recyclerView.setPadding(DensityUtils.dp2px(getContext(), 12), 0, DensityUtils.dp2px(getContext(), 12), 0);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(2, DensityUtils.dp2px(getActivity(), 9), 0, false);
        recyclerView.addItemDecoration(decoration);

        // Only a color fragment fires the first request here through onRefresh(). The other path relies
        // on the base list fragment to begin loading.
        if(groundColorId > 0) {
            // Clears the backgrounds of the list, the swipe layout and the center container so the
            // host's color shows through.
            recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            swipeToLoadLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            centerContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            GridDividerDecoration divider = new GridDividerDecoration(getActivity(), 0, 1);
            recyclerView.addItemDecoration(divider);
            onRefresh();
        } else {
            GridDividerDecoration divider = new GridDividerDecoration(getActivity(), -1, 1);
            recyclerView.addItemDecoration(divider);
        }
    }

    /**
     * 是否支持下拉刷新
     */
    protected boolean isRefreshEnabled() {
        // Returns the argument flag, not the live state of the swipe layout.
        return refreshEnable;
    }


    @Override
    public void showRoomList(List<TimelineItemResp> items, int pageIndex) {
        // Does nothing until a presenter exists. Page 1 is a fresh load, so the adapter is emptied
        // first and the new items are appended after it; later pages only append. For example,
        // page 1 with zero items leaves the list with no rows.
        if (getPresenter() != null) {
            if (pageIndex == 1) { // 下拉刷新
                ((MineFeedPresenter) this.getAdapter()).clearItems();
            }

            if (items != null && items.size() > 0) {
                ((MineFeedPresenter) this.getAdapter()).appendItems(items);
            }
        }

    }

    @Override
    public void checkEmptyState() {
        // The empty view shows when the adapter's item list is null or has no entries, and hides
        // as soon as it holds at least one.
        if (((MineFeedPresenter) getAdapter()).getItems() != null && ((MineFeedPresenter) getAdapter()).getItems().size() > 0) {
            this.showEmptyView(false);
        } else {
            this.showEmptyView(true);
        }
    }

    @Override
    public void onRefresh() {
        // Without a presenter the refresh request is dropped; refresh and load-more both pass the
        // same fromPageId and categoryType.
        if(getPresenter() != null){
            ((RoomListPresenter) this.getPresenter()).requestRooms(fromPageId, categoryType);
        }
    }

    /**
     * Load-more callback. Unlike onRefresh() it has no null check, so it assumes the list presenter
     * already exists.
     */
    @Override
    public void onLoadMore() {
        ((RoomListPresenter) this.getPresenter()).requestMoreRooms(fromPageId, categoryType);
    }

    @Override
    public void onRoomItemClick(long roomId) {
        // Sends the click to the group statistics helper together with the user id and session id,
        // then has the presenter report it as well.
        Context context = getContext();
        GroupStatHelper.reportRoomClick(GroupStatHelper.getStatKey(context), roomId, AnalyticsHelper.getUid(context), AnalyticsHelper.getSessionId(context));
        ((RoomListPresenter) this.getPresenter()).reportRoomClick(roomId);
    }

    @Override
    public void openLiveRoom(DataLiveRoomInfo roomInfo) {
        // Opens the room from the hosting activity with the OTHER_SUBTYPE source tag.
        RoomNavigator.openRoom(getActivity(), roomInfo, LiveRoomSource.OTHER_SUBTYPE);
    }

    /**
     * Factory hooks behind createPresenter and createAdapter that subclasses can override; the
     * adapter receives groundColorId, this fragment and the current page id.
     */
    protected RoomListPresenter newRoomListPresenter(){
        return new RoomListPresenter();
    }

    protected MineFeedPresenter newRoomListAdapter(){
        return new MineFeedPresenter(getActivity(), this, groundColorId, getCurrentPageId());
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        // Fades the title bar background by the scroll delta, even when the bar is hidden.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    @Override
    public void showParticipants(long participantCount, String introduce) {
        // Ignored once the fragment is detached, because getString needs an attached context; the
        // count is shortened by CountFormatUtils before it goes into the format string.
        if(isAdded()) {
            if(participateCountTv != null) {
                participateCountTv.setVisibility(View.VISIBLE);
                participateCountTv.setText(String.format(getString(R.string.how_many_num_participate), CountFormatUtils.formatCount(participantCount)));
            }
            if(participateIntroduceTv != null) {
                participateIntroduceTv.setText(introduce);
            }
        }
    }

    /**
     * Called by the host that owns the header layout; only the count view and the introduction
     * view are written to later.
     */
    public void bindHeaderViews(TextView participateCountTv, View participateCountBigTv, TextView participateIntroduceTv) {
        this.participateCountTv = participateCountTv;
        this.participateCountBigTv = participateCountBigTv;
        this.participateIntroduceTv = participateIntroduceTv;
    }

    /**
     * Exposes the base fragment's swipe layout to callers outside the fragment.
     */
    public SwipeToLoadLayout getSwipeLayout() {
        return swipeToLoadLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When hosted by GroupDetailsActivity, each resume stops that activity's refresh
        // indicator.
        if(getActivity() instanceof GroupDetailsActivity) {
            GroupDetailsActivity activity = (GroupDetailsActivity) getActivity();
            if(activity != null) {
                activity.stopRefreshing();
            }
        }
    }
}
