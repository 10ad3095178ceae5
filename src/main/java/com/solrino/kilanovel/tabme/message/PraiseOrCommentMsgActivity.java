/*
 * Lists praise or comment messages in a RecyclerView with pull-to-refresh and load-more, and
 * leaves data loading to MessageListPresenter. The int type passed to start sets the adapter mode,
 * the empty-state text and the title. That type reaches the presenter once, through switchTab,
 * after the views and swipe listeners are ready. Later refreshes and load-mores call the presenter
 * without the type. The presenter reports back through the PraiseOrCommentMsgView methods, which
 * fill the adapter, toggle load-more and the empty view, and end the swipe indicators.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class PraiseOrCommentMsgActivity extends BaseMVPActivity implements PraiseOrCommentMsgView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String ANDROID_LOG_TAG = "Android_PraiseOrCommentMsgActivity";

    //点赞消息
    public static final int TYPE_PRAISE = 0;
    //评论消息
    public static final int TYPE_COMMENT = 1;

    private int messageType;

    private TitleBar titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    //消息数据适配器
    private CommentMessageAdapter adapter;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PraiseOrCommentMsgActivity.class);
        // The type is stored under the ANDROID_LOG_TAG string as its extra key, and
        // onCreateExecute reads the same key.
        intent.putExtra(ANDROID_LOG_TAG, type);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMessageListPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        // A missing extra falls back to TYPE_PRAISE.
        messageType = getIntent().getIntExtra(ANDROID_LOG_TAG, TYPE_PRAISE);

        // initViews must come first because initSwipeLayout uses swipeToLoadLayout and the
        // presenter's callbacks use the adapter and empty view. switchTab runs last, once
        // everything is in place.
        initViews();
        initSwipeLayout();
        loadInitialData();
    }

    private void loadInitialData() {
        ((MessageListPresenter) getPresenter()).switchTab(messageType);
    }

    private void initSwipeLayout() {
        swipeToLoadLayout.setRefreshEnabled(true);
        // Load-more starts disabled, and the presenter can enable it later through
        // setLoadMoreEnabled.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.activity_message_list_titlebar);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with messageType, so the type must be read before initViews runs.
        adapter = new CommentMessageAdapter(this, messageType);
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        // Any type other than TYPE_PRAISE, not only TYPE_COMMENT, gets the comment texts and
        // title.
        if (messageType == TYPE_PRAISE) {
            emptyTv.setText(R.string.no_praise_message);
            titleBar.setTiteTextView(getString(R.string.chat_message_praise));
        } else {
            emptyTv.setText(R.string.no_comment_message);
            titleBar.setTiteTextView(getString(R.string.chat_message_comment));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step's vertical delta goes to the title bar, which adjusts its
                // background alpha from it.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    protected MessageListPresenter createMessageListPresenter() {
        return new MessageListPresenter();
    }

    @Override
    public void onRefresh() {
        ((MessageListPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((MessageListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void finishRefreshAndLoad() {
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
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessages(List<DataPiaPraiseOrCommentMessage> result) {
        // The result list replaces the adapter's data as a whole.
        if (adapter != null) {
            adapter.setData(result);
        }
    }

    @Override
    public void showNoMoreMessage() {
        // Called by the presenter when a load-more brings no further messages.
        ToastUtils.show(getString(R.string.no_more_message));
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
