/*
 * Shows one list of the user's questions inside a pull-to-refresh layout. Its refresh and
 * load-more gestures call the presenter, which answers through finishLoading, showQuestions and
 * the enable setters. setMode has to run before the presenter is created, because createPresenter
 * passes the mode in. The adapter takes the same mode when the first list arrives. A refresh
 * starts on its own once the layout has been attached.
 */
package com.solrino.kilanovel.tabme.myquestions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.myanswers.MyAnswerPresenter;
import com.solrino.kilanovel.tabme.myanswers.MyAnswerView;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * One tab of the user's own questions; the mode (3, 2 or 4) is both the list's query type and the
 * row layout of MyQuestionAdapter.
 */
public class MyQuestionFragment extends BaseMVPFragment<MyAnswerPresenter> implements MyAnswerView,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * The mode used when setMode is never called.
     */
    private int mode = 3;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private View emptyView;
    private MyQuestionAdapter adapter;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The mode is read at this moment, so a setMode call made after the presenter exists does
        // not reach it.
        return new MyAnswerPresenter(mode, 1);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_question, container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        // Posted to the layout's queue, so refreshing is switched on only after this method has
        // returned the root view and the view is attached.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        return rootView;
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void finishLoading() {
        // The presenter may answer when no view exists, before creation or after destruction; then
        // there is nothing to stop.
        if (swipeToLoadLayout == null) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showToast2(String text) {
        showToast(text);
    }

    @Override
    public void showQuestions(List<DataQuestionBean> questions) {
        // Built on the first list shown, so the adapter's row layout follows the mode that is in
        // effect at that time.
        if (adapter == null) {
            adapter = new MyQuestionAdapter(mode);
            listView.setAdapter(adapter);
        }
        adapter.setData(questions);
        // Follows the adapter's count after the new data, so an empty list shows the empty view
        // and any row hides it.
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeToLoadLayout.setRefreshEnabled(enabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }
}
