/*
 * Lists the live rooms the user has bought, with the same refresh and load-more wiring as the
 * column tab, and asks the presenter to enter a room when a row is tapped. Refresh calls the
 * presenter's refresh and load-more calls loadRooms; results return through showHouses,
 * setLoadMoreEnabled and stopRefreshing from MyPurchaseHouseView. Views exist only after
 * initViews, and MyPurchaseRoomAdapter reports clicks to this fragment, which forwards them to
 * overridable public methods.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.library.recycler.adapter.RecyclerAdapter;
import com.solrino.library.recycler.adapter.helper.AdapterHelper;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class FrgMyPurchaseHouseFragment extends BaseMVPFragment implements MyPurchaseHouseView, RecyclerAdapter.OnItemClickListener, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_FrgMyPurchaseHouseFragment";
    private AdapterHelper helper;

    @Override
    protected BasePresenter createPresenter() {
        // Overridable factory; onLoadMore and onRefresh cast to MyPurchaseHousePresenter, so a replacement must
        // be that type.
        return createHousePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return null;
    }

    private List<String> pageNames = new ArrayList<>();
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private ImageView emptyIcon;
    private MyPurchaseRoomAdapter adapter;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_frg_my_purchase_house, null);
        initViews(contentView);
        return contentView;
    }


    private void initViews(View rootView) {
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        emptyView = rootView.findViewById(R.id.empty_view);
        // empty_icon is searched only within the empty view, so that layout has to provide it.
        emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_buy);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no rows; showHouses supplies data later through setData.
        adapter = new MyPurchaseRoomAdapter(getContext(),R.layout.item_my_my_purchase_house,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Row clicks and long presses come back to onItemClick and onItemLongClick below.
        adapter.setChildClickListener(this);

        // Deferred with post so the refreshing state is set once the layout is attached and
        // measured, showing the loading indicator on first display.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }


    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // Every adapter item must be a DataLiveRoomInfo, or this cast throws.
        return canLongClick(itemView, viewHolder, (DataLiveRoomInfo) data, position);
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, int position) {
        openRoom(itemView, viewHolder, (DataLiveRoomInfo) data, position);
    }

    protected MyPurchaseHousePresenter createHousePresenter() {
        return new MyPurchaseHousePresenter();
    }

    @Override
    public void onLoadMore() {
        ((MyPurchaseHousePresenter) getPresenter()).loadRooms();
    }

    @Override
    public void onRefresh() {
        ((MyPurchaseHousePresenter) getPresenter()).refresh();
    }

    @Override
    public void stopRefreshing() {
        // Returns quietly when called before initViews has assigned swipeLayout.
        if (swipeLayout == null) {
            return;
        }
        // Clears whichever indicator is running, so the same call finishes a refresh or a
        // load-more.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showHouses(ArrayList<DataLiveRoomInfo> dataList) {
        // For a null or empty list the adapter keeps its old data; only visibility switches to the
        // empty view.
        if (dataList != null && dataList.size() > 0) {
            adapter.setData(dataList);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // No null check on swipeLayout here, so the presenter must call this only after the view
        // exists.
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * 点击房间打开直播间
     */
    public void openRoom(View itemView, RecyclerView.ViewHolder viewHolder, DataLiveRoomInfo data, int position) {
        ((MyPurchaseHousePresenter) getPresenter()).enterRoom(data.getRoomId());
    }

    /**
     * 长按不消费事件
     */
    public boolean canLongClick(View itemView, RecyclerView.ViewHolder viewHolder, DataLiveRoomInfo data, int position) {
        return false;
    }

}
