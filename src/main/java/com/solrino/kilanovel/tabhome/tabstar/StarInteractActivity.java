/*
 * Hosts a single InteractFragment in the container of activity_star_coming; the fragment shows
 * star interactions in an XRecyclerView. Pull-to-refresh calls StarInteractPresenter.refresh and
 * reaching the end calls loadInteracts, so the presenter owns the paging and sends results back
 * through StarInteractView. An empty view shows when the given list is empty, or when a load ends
 * and the adapter has no rows.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

/**
 * The paged list of star interactions, shown by its InteractFragment in container_rl.
 */
public class StarInteractActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StarInteractActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_coming);
        // Using replace keeps a single fragment in the container, and commitAllowingStateLoss lets
        // the commit go ahead even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_rl, new InteractFragment()).commitAllowingStateLoss();
    }

    /** Shows what StarInteractPresenter loads, page by page. */
    public static class InteractFragment extends BaseMVPFragment implements StarInteractView {
        private XRecyclerView recyclerView;
        private View emptyView;
        private StarFeedAdapter3 adapter;

        @Override
        protected BasePresenter createPresenter() {
            return new StarInteractPresenter();
        }

        @Override
        protected BaseView getUI() {
            return this;
        }

        @Override
        protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.fragment_star_coming, null);
            emptyView = view.findViewById(R.id.empty_view);
            recyclerView = view.findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    ((StarInteractPresenter) getPresenter()).refresh();
                }

                @Override
                public void onLoadMore() {
                    ((StarInteractPresenter) getPresenter()).loadInteracts();
                }
            });
            // The adapter starts with an empty list, so it shows no rows until showFeedList is
            // called.
            adapter = new StarFeedAdapter3(this, R.layout.item_star_interact_item, new ArrayList<DataStarFeedBean>());
            recyclerView.setAdapter(adapter);
            // The first refresh runs after the view is attached, through the same listener that a
            // pull uses.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.refresh();
                    }
                }
            });
            return view;
        }

        @Override
        public void showFeedList(ArrayList<DataStarFeedBean> list, int total) {
            // The server's total goes to the adapter along with the list, and the empty view
            // follows the list passed in: an empty list shows it and any rows hide it.
            adapter.setTotalCount(total);
            adapter.setFeeds(list);
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void checkEmptyState() {
            // Ends both refresh and load-more first, then shows the empty view only when the
            // adapter has no items; this method never hides the view, which is left to
            // showFeedList.
            finishLoading();
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void finishLoading() {
            if (recyclerView != null) {
                recyclerView.refreshComplete();
                // Both states are closed because this one call may end either a refresh or a
                // load-more.
                recyclerView.loadMoreComplete();
            }
        }

        @Override
        public void setLoadMoreEnabled(boolean enabled) {
            recyclerView.setLoadingMoreEnabledForBugfix(enabled);
        }

        @Override
        public String getPageName() {
            return "Android_StarInteractActivity";
        }
    }
}
