/*
 * Lists one user's columns, titled as the user's own or another user's by an intent flag, with
 * pull-to-refresh and load-more. start packs the uid and flag into the intent extras.
 * onCreateExecute reads them, passes the same Bundle to the presenter, binds the views and posts
 * setRefreshing(true) so the refresh indicator shows after layout. The presenter answers through
 * showColumns, stopRefreshAndLoadMore and setLoadMoreEnabled. Tapping a column opens its detail
 * screen.
 */
package com.solrino.kilanovel.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.ColumnAdapter;
import com.solrino.library.base.adapter.BaseRecyclerAdapter;
import com.solrino.library.base.adapter.wrapper.HeaderAdapter;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class MyOtherColumnActivity extends BaseMVPActivity implements ColumnListView, BaseRecyclerAdapter.OnItemClickListener,
        OnLoadMoreListener, OnRefreshListener {

    public static final String  PAGE_TAG = "Android_MyOtherColumnActivity";
    /**
     * Both keys are written by start and read by readIntentExtras.
     */
    public static final String  UID_KEY  = "intent_uid";
    public static final String  IS_MY_SELF_KEY  = "isMySelf";

    private   TitleBar  titleBar;
    private RecyclerView  recyclerView;
    private SwipeToLoadLayout  swipeLayout;
    private View  emptyView;
    private ColumnAdapter columnAdapter;
    private HeaderAdapter headerAdapter;
    private long   uid;
    private boolean isMySelf;
    private List<String> headerTitles = new ArrayList<>();

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
        // Adapter items must be DataColumnInfo, as each click casts its data to that type.
        return onColumnLongClick(view, vh, (DataColumnInfo) data, position);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
        onColumnClick(view, vh, (DataColumnInfo) data, position);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createColumnPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {

        ViewGroup parent = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_my_other_column, null);
        this.setContentView(parent);
        // Must come before bindViews, whose title choice reads isMySelf.
        this.readIntentExtras();
        requestData();
        bindViews(parent);
        setupEmptyView();
    }

    private void readIntentExtras() {
        // Missing extras give 0 and false, so the title then reads as another user's column.
        this.uid = this.mBundle.getLong(UID_KEY);
        this.isMySelf = this.mBundle.getBoolean(IS_MY_SELF_KEY);
    }


    private void requestData() {

        ((ColumnListPresenter) getPresenter()).readArguments(this.mBundle);
    }

    private void bindViews(ViewGroup parent) {
        titleBar= (TitleBar) parent.findViewById(R.id.tb_my_column_bar);
        titleBar.setBackgroundResource(R.color.color_FFFFFF);
        if(isMySelf){
            titleBar.setTiteTextView(getString(R.string.my_column));
        }else{
            titleBar.setTiteTextView(getString(R.string.other_column));
        }
        swipeLayout = (SwipeToLoadLayout) parent.findViewById(R.id.swipeToLoadLayout);

        emptyView = parent.findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) parent.findViewById(R.id.swipe_target);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        columnAdapter = new ColumnAdapter(this, R.layout.item_my_column, new ArrayList<DataColumnInfo>());
        recyclerView.setAdapter(columnAdapter);

        columnAdapter.setOnItemClickListener(this);

        // Posting defers the call until the layout's message queue runs, after the view is
        // attached.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    private void addHeaders(){
        headerAdapter = new HeaderAdapter(this.columnAdapter);

        TextView header1 = new TextView(this);
        header1.setText("Header 1");
        TextView header2 = new TextView(this);
        header2.setText("Header 2");

        headerAdapter.addHeader(header1);
        headerAdapter.addHeader(header2);

    }

    private void setupEmptyView(){

    }

    protected ColumnListPresenter createColumnPresenter(){
        return new ColumnListPresenter();
    }

    /**
     * isMySelf is a boxed Boolean; a null value cannot be unboxed for putBoolean.
     */
    public static void start(Context context, long uid,Boolean isMySelf){
        Intent intent = new Intent(context, MyOtherColumnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(UID_KEY, uid);
        bundle.putBoolean(IS_MY_SELF_KEY,isMySelf);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        ((ColumnListPresenter) getPresenter()).loadData();
    }

    @Override
    public void onRefresh() {
        ((ColumnListPresenter) getPresenter()).refresh();
    }

    /**
     * Stops both the refresh and the load-more indicators.
     */
    @Override
    public void stopRefreshAndLoadMore() {
        // Calls made before bindViews have nothing to stop.
        if (null == swipeLayout){
            return;
        }

        // Each indicator is stopped only if it is running, so one call ends a refresh or a
        // load-more alike.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showColumns(ArrayList<DataColumnInfo> added) {

        // A non-empty list is handed whole to the adapter; a null or empty one shows the empty
        // view and hides the list.
        if (null != added && added.size() > 0) {
            columnAdapter.setColumns(added);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Needs bindViews to have run, as swipeLayout is used without a null check.
        swipeLayout.setLoadMoreEnabled(loadMoreEnabled);
    }

    public void onColumnClick(View parent, RecyclerView.ViewHolder holder, DataColumnInfo columnInfo, int position){
        // Opens the detail screen with the column's category id and 0, then logs the click event.
        ColumnDetailActivity.start(this, columnInfo.getCategoryId(), 0);
        StatisticsUtils.trackEvent(this, "click_me_column_sub");
    }

    public boolean onColumnLongClick(View parent, RecyclerView.ViewHolder holder, DataColumnInfo columnInfo, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
