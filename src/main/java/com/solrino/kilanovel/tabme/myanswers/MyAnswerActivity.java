/*
 * Shows the "my answers" list as a pull-to-refresh, load-more screen and acts as the view side of
 * MyAnswerPresenter. Swipe gestures call the presenter's refresh and loadMore. The presenter
 * answers through finishLoading, setLoadMoreEnabled, showQuestions and showToast2, and it passes
 * its accumulated list each time. Once the layout is posted, the swipe layout is put into its
 * refreshing state. The title bar's right button opens a fixed web page through WebNavigator.
 */
package com.solrino.kilanovel.tabme.myanswers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.tabme.myquestions.MyQuestionAdapter;
import com.solrino.library.view.TitleBar;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 我的回答列表
 */

public class MyAnswerActivity extends BaseMVPActivity implements View.OnClickListener, MyAnswerView,
        MyQuestionAdapter.OnQuestionActionListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Public so the presenter can pass it along with each question-list request.
     */
    public static final String STATISTIC_TAG = "Android_MyAnswerActivity";
    private final String logTag = "MyAnswerActivity";
    private ListView listView;
    private MyQuestionAdapter adapter;
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so the presenter is built in one overridable place. onRefresh
        // and onLoadMore cast the result back to MyAnswerPresenter.
        return newPresenter();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MyAnswerActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its children. initViews must run before
        // initListeners, which dereferences the views it finds.
        setContentView(R.layout.activity_my_answers);
        initViews();
        initListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListeners() {
        titleBar.setRightOnClickListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Posted rather than called directly, so the refreshing state is set on a later pass of
        // the main thread, after onCreate has returned.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void initViews() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        titleBar = (TitleBar) findViewById(R.id.tb_my_answer_bar);
        emptyView = findViewById(R.id.empty_view);
    }

    protected MyAnswerPresenter newPresenter() {
        return new MyAnswerPresenter();
    }

    @Override
    public void finishLoading() {
        // Guards against a call made before the layout has been looked up.
        if (swipeToLoadLayout == null) {
            return;
        }
        // Clears whichever indicator is active, so one call ends both a refresh and a load-more.
        // The presenter calls it on success and on failure.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeToLoadLayout.setRefreshEnabled(enabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showQuestions(List<DataQuestionBean> questions) {
        // The adapter is built and attached only on the first result. Later calls reuse it and
        // just replace its data, which is the presenter's full accumulated list.
        if (adapter == null) {
            adapter = new MyQuestionAdapter(2);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        }
        adapter.setData(questions);

        // The empty view is shown whenever the adapter has no rows, for example a first page with
        // zero questions, and is hidden again as soon as rows appear.
        if (adapter.getCount() > 0) {
            if(emptyView.getVisibility() == View.VISIBLE){
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showToast2(String text) {
        // Routes presenter messages to the base activity's toast helper.
        showToast(text);
    }


    @Override
    public void onRefresh() {
        ((MyAnswerPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((MyAnswerPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onQuestionAction(int actionId, DataQuestionBean questionBean) {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right view is registered with this listener, so clicks from other
        // ids are ignored.
        if (v.getId() == R.id.tv_right) {
            WebNavigator.openUrl(this, "https://app.example/rule");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected BaseView getUI() {
        // Gives the presenter this activity as its MyAnswerView.
        return this;
    }
}
