/*
 * Shows the live rooms of one column in a list that pages with load-more; pull-to-refresh is off.
 * newInstance stores the column id in the data Bundle, and onCreateViewExecute reads it, binds
 * views and asks the presenter for the first page; reaching the list end asks for the next page.
 * The presenter answers through showLiveRooms, showError and setLoadMoreEnabled. showLiveRooms
 * also passes the room count to the hosting ColumnDetailActivity. Blank-view state set from
 * outside by setBlankState is stored and applied whenever the views exist.
 */
package com.solrino.kilanovel.column;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

import java.util.ArrayList;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class FragmentColumnRoomList extends HeaderViewPagerFragment<LiveRoomListPresenter> implements LiveRoomAdapter.RoomClickListener, LiveRoomListView
, OnLoadMoreListener{

    public static final String  PAGE_TAG = "Android_FragmentColumnRoomList";
    private static final String TAG      = "FragmentColumnRoomList";
    private SwipeToLoadLayout   swipeLayout;
    private ListView            listView;
    private LiveRoomAdapter     roomAdapter;
    private View                emptyView;
    private long                columnId;
    private View                blankView;
    /**
     * Together with isLoading, decides the blank view: shown only when this is true and isLoading
     * is false.
     */
    private boolean             isLoadComplete;
    private boolean             isLoading;
    /**
     * Handed to the adapter's setHasMore each time a non-empty page is shown; change it before
     * results arrive for it to apply.
     */
    private boolean             isOwner = false;

    @Override
    protected BaseView getUI() {
        // The fragment itself is the view the presenter calls back.
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRoomPresenter();
    }

    public static FragmentColumnRoomList newInstance(Context context, long columnId){
        Bundle data_bundle = new Bundle();
        // The column id is boxed to a Long to fit putSerializable and unboxed again in
        // onCreateViewExecute.
        data_bundle.putSerializable("FragmentColumnRoomList", columnId);
        FragmentColumnRoomList fragmentColumnRoomList = new FragmentColumnRoomList();
        fragmentColumnRoomList.setData(data_bundle);
        return fragmentColumnRoomList;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_column_roomlist, null);

        // Needs the Bundle set by newInstance; without the key the unboxing cast would fail.
        this.columnId = (long) this.getData().getSerializable("FragmentColumnRoomList");

        bindViews(rootView);

        setupEmptyView(rootView);

        // Runs after bindViews so the adapter and layout exist when results come back.
        loadRooms();

        return rootView;
    }

    private void bindViews(View rootView){
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);

        swipeLayout.setOnLoadMoreListener(this);
        // Refresh is off here; new pages come only from load-more.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);

        blankView = rootView.findViewById(R.id.roomlist_blank_view);

        ImageView noDataImg = (ImageView)emptyView.findViewById(R.id.icon);
        noDataImg.setImageResource(R.drawable.pic_bid_questions_empty);
        TextView emptyMsgTxt = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyMsgTxt.setText(AppManager.getInstance().getString(R.string.column_empty_room_des));

        // The adapter starts with no rooms; showLiveRooms fills it.
        roomAdapter = new LiveRoomAdapter(getContext(), null);
        listView.setAdapter(roomAdapter);

        roomAdapter.setOnItemClickListener(this);
    }
    
    private void loadRooms(){
        ((LiveRoomListPresenter) getPresenter()).refreshRooms(columnId);
    }

    private void setupEmptyView(View rootView){

    }

    protected LiveRoomListPresenter createRoomPresenter(){
        return new LiveRoomListPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View getScrollableView(){
        return listView;
    }

    @Override
    public void onLoadMore() {
        ((LiveRoomListPresenter) getPresenter()).loadRooms(columnId);
    }

    @Override
    public void showError() {
        // Before views are bound there is nothing to stop; otherwise only the load-more spinner
        // stops and the list stays as it was.
        if (null == swipeLayout){
            return;
        }

        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Needs bindViews to have run, as swipeLayout is used without a null check.
        swipeLayout.setLoadMoreEnabled(loadMoreEnabled);
    }

    @Override
    public void showLiveRooms(int count, ArrayList<DataLiveRoomInfo> liveRoomInfos) {

        ((ColumnDetailActivity)getActivity()).showTabs(count);

        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }

        // A non-empty page replaces the adapter's rooms; a null or empty page shows the empty view
        // and hides the list, whichever page it was.
        if (null != liveRoomInfos && liveRoomInfos.size() > 0) {
            roomAdapter.replaceRooms(liveRoomInfos);
            roomAdapter.setHasMore(isOwner);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Re-applies the blank state stored by setBlankState now that blankView exists.
        updateBlankVisibility();
    }

    @Override
    public void onRoomClick(DataLiveRoomInfo roomInfo) {
        ((LiveRoomListPresenter) getPresenter()).enterRoom(roomInfo);
        StatisticsUtils.trackEvent(AppManager.getInstance().getContext(), "click_column_column_sub");
    }

    public void setBlankState(boolean about, boolean loading){
        // The first flag is stored as isLoadComplete.
        isLoadComplete = about;
        this.isLoading = loading;

        // Before the views are bound, the flags are only stored; showLiveRooms applies them later.
        if (blankView != null){
            updateBlankVisibility();
        }
    }

    private void updateBlankVisibility(){
        if (isLoadComplete && !isLoading){
            blankView.setVisibility(View.VISIBLE);
        } else{
            blankView.setVisibility(View.GONE);
        }
    }

    public void setOwner(boolean isOwner){
        this.isOwner = isOwner;
    }
}
