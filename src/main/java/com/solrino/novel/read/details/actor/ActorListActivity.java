/*
 * Shows the cast of one novel as a paged list. start() packs the novel id and the page title into
 * an Intent, onViewCreated reads them back, and ActorListPresenter fetches pages that arrive
 * through showActors, appendActors or showEmpty. Tapping a row opens that actor's profile through
 * a deep link. The activity also subscribes to EventBus and reloads the list when a
 * FollowChangeEvent arrives, but it ignores events posted from its own rows.
 */
package com.solrino.novel.read.details.actor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelActor;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;

import java.util.List;

public class ActorListActivity extends BaseListMVPActivity implements ActorListView {

    public static final String PAGE_NAME = "Android_ActorListActivity";

    public static final String EXTRA_NOVEL_ID = "novel_id";
    public static final String EXTRA_PAGE_TITLE = "page_title";

    /**
     * Read from the launch data in onViewCreated, where Bundle.getLong yields 0 if the key is
     * absent; it is passed to every presenter request and to the adapter.
     */
    private long novelId;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    /**
     * The extras use the same keys that onViewCreated reads. The source page id is added only when
     * the caller is a PageIdProvider.
     */
    public static void start(Context context, String title, long novelId) {
        Intent intent = new Intent(context, ActorListActivity.class);
        Bundle bundle = new Bundle();
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        intent.putExtra(EXTRA_NOVEL_ID, novelId);
        intent.putExtra(EXTRA_PAGE_TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        final Bundle bundle = getDataBundle();
        // Without launch data there is no novel to list, so the screen closes at once.
        if (bundle != null) {
            String title = bundle.getString(EXTRA_PAGE_TITLE);
            novelId = bundle.getLong(EXTRA_NOVEL_ID);
            titleBar.setTiteTextView(title);
        } else {
            finish();
        }
    }

    protected ActorListAdapter initViews() {
        ActorListAdapter adapter = new ActorListAdapter(this, novelId);
        adapter.setItemListener(new OnItemEventListener() {

            @Override
            public void onItemClick(View view, int position) {
                List<DataNovelActor> dataList = adapter.getDataList();
                // The list is checked for content before get(position) is called.
                if (dataList != null && dataList.size() > 0) {
                    DataNovelActor mData = dataList.get(position);
                    if (mData != null) {
                        SchemeJumpUtil.openUrl(ActorListActivity.this,
                                DeepLinkBuilder.buildUserInfoOnlyUrl(mData.getUserResp().getUid()));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return adapter;
    }

    /**
     * Returning true makes the activity receive the FollowChangeEvent posts that onEventMainThread
     * handles.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    protected ActorListPresenter newPresenter() {
        return new ActorListPresenter();
    }

    /**
     * Requests the presenter's current page; the presenter moves its counter on only after a
     * non-empty page arrives.
     */
    @Override
    public void onLoadMore() {
        ((ActorListPresenter) getPresenter()).loadPage(novelId);
    }

    /**
     * Sets the presenter back to page 1, so the reply replaces the list through showActors instead
     * of appending to it.
     */
    @Override
    public void onRefresh() {
        ((ActorListPresenter) getPresenter()).refresh(novelId);
    }

    @Override
    public void showActors(List<DataNovelActor> actors) {
        hideLoading();
        // The empty view is hidden before the data is set, so a list that was empty earlier
        // becomes visible again after a refresh.
        if (getAdapter() != null) {
            emptyView.setVisibility(View.GONE);
            ((ActorListAdapter) getAdapter()).setData(actors);
        }
    }

    @Override
    public void appendActors(List<DataNovelActor> actors) {
        hideLoading();
        if (getAdapter() != null) {
            ((ActorListAdapter) getAdapter()).addAll(actors);
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * ActorListAdapter stamps each event with its Activity's hashCode. A match means this screen
     * made the change and already flipped its own row, so only changes made elsewhere start a
     * reload.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (null == event || event.getPublisherHashCode() == hashCode()) {
            return;
        }
        startRefreshing();
    }

    /**
     * Ends a running refresh or load-more spinner once a page has arrived.
     */
    public void hideLoading() {
        finishLoading();
    }
}
