/*
 * Lists the columns the user has bought in a pull-to-refresh, load-more layout, and opens a
 * column's detail page when a row is tapped. Pulling down calls the presenter's refresh and
 * reaching the bottom calls loadColumns; results come back through the MyPurchaseColumnView
 * methods showColumns, setLoadMoreEnabled and stopRefreshing. Views are only looked up in
 * initViews, so those callbacks need the view to exist. The fragment registers itself with
 * ColumnAdapter for clicks, and both click handlers forward to public methods a subclass can
 * override.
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
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.ColumnAdapter;
import com.solrino.kilanovel.column.ColumnDetailActivity;
import com.solrino.library.recycler.adapter.RecyclerAdapter;
import com.solrino.library.recycler.adapter.helper.AdapterHelper;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class FrgMyPurchaseColumn extends BaseMVPFragment implements MyPurchaseColumnView, RecyclerAdapter.OnItemClickListener, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_FrgMyPurchaseColumn";
    private AdapterHelper helper;

    @Override
    protected BasePresenter createPresenter() {
        // Routed through an overridable factory so a subclass can supply its own presenter; onLoadMore
        // and onRefresh cast to ColumnPurchasePresenter, so any replacement must be that type.
        return createColumnPresenter();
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
    private ColumnAdapter adapter;
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_frg_my_purchase_column, null);
        initViews(contentView);
        return contentView;
    }


    private void initViews(View rootView) {
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The icon is looked up inside the empty view rather than the root, so the empty layout
        // must contain an empty_icon child.
        emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_buy);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        // Both gestures start enabled; the presenter can later switch load-more off through
        // setLoadMoreEnabled.
        swipeLayout.setLoadMoreEnabled(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so rows only appear once showColumns hands it
        // data.
        adapter = new ColumnAdapter(getContext(),R.layout.item_my_column,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setChildClickListener(this);

        // Posted to the view's queue so the refreshing state is applied after the layout has been
        // attached and laid out, giving the page its initial loading indicator.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }


    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // The cast assumes every item in ColumnAdapter is a DataColumnInfo; any other item type
        // throws ClassCastException here.
        return canLongClick(itemView, viewHolder, (DataColumnInfo) data, position);
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, int position) {
        openColumnDetail(itemView, viewHolder, (DataColumnInfo) data, position);
    }

    protected ColumnPurchasePresenter createColumnPresenter() {
        return new ColumnPurchasePresenter();
    }

    @Override
    public void onLoadMore() {
        ((ColumnPurchasePresenter) getPresenter()).loadColumns();
    }

    @Override
    public void onRefresh() {
        ((ColumnPurchasePresenter) getPresenter()).refresh();
    }

    @Override
    public void stopRefreshing() {
        // swipeLayout stays null until initViews runs, so a call that arrives before the view
        // exists is ignored.
        if (swipeLayout == null) {
            return;
        }
        // Each indicator is cleared only if it is active, so one call ends either a refresh or a
        // load-more.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showColumns(ArrayList<DataColumnInfo> dataList) {
        // A null or empty list shows the empty view and hides the list without touching the
        // adapter, so rows from an earlier result stay in it, hidden.
        if (dataList != null && dataList.size() > 0) {
            adapter.setColumns(dataList);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Unlike stopRefreshing this does not check swipeLayout, so it may only be called after
        // the view has been created.
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * 点击专栏打开专栏页
     */
    public void openColumnDetail(View itemView, RecyclerView.ViewHolder viewHolder, DataColumnInfo data, int position) {

        // Only the item's category id is passed on; the view, holder and position arguments are
        // unused here and remain available to an overriding subclass.
        ColumnDetailActivity.start(getContext(),data.getCategoryId(),0);
    }

    /**
     * 长按不消费事件
     */
    public boolean canLongClick(View itemView, RecyclerView.ViewHolder viewHolder, DataColumnInfo data, int position) {
        return false;
    }

}
