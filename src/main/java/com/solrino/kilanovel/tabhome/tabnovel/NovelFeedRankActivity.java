/*
 * Shows a paged list of feed rankings for one novel. start passes the novel id as an intent extra,
 * and initView hands the intent to NovelFeedRankPresenter.init. The presenter returns rows through
 * setFeedRankList, and the refresh and load-more callbacks go back to the presenter.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataFeedRank;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

import java.util.List;

public class NovelFeedRankActivity extends BaseListMVPActivity implements FeedRankView {

    public final static String TAG = "Android_NovelFeedRankActivity";
    public final static String EXTRA_NOVEL_ID = "novel_id";

    /**
     * FLAG_ACTIVITY_NEW_TASK allows this to be started from a context that is not an activity. The
     * "novel_id" literal has the same value as EXTRA_NOVEL_ID.
     */
    public static void start(Context context, long novelId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("novel_id", novelId);
        intent.setClass(context, NovelFeedRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return createAdapter();
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }


    @Override
    protected void initView() {
        super.initView();

        titleBar.setTiteTextView(getString(R.string.novel_feed_list));

        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        ((NovelFeedRankPresenter) getPresenter()).init(getIntent());

    }

    @Override
    protected BaseListView getListUi() {
        return this;
    }

    @Override
    protected void onRecyclerViewScrolled(RecyclerView view, int dx, int dy) {
        super.onRecyclerViewScrolled(view, dx, dy);
        // The title bar's background alpha follows the vertical scroll delta.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    protected NovelFeedRankAdapter createAdapter() {
        return new NovelFeedRankAdapter(this);
    }

    protected NovelFeedRankPresenter createPresenter() {
        return new NovelFeedRankPresenter();
    }

    @Override
    public void setFeedRankList(List<DataFeedRank> feedRanks) {
        if (feedRanks.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        if (getAdapter() != null) {
            ((NovelFeedRankAdapter) getAdapter()).setData(feedRanks);
        }
    }

    @Override
    public void w_() {
        ((NovelFeedRankPresenter) getPresenter()).refresh();
    }

    @Override
    public void q_() {
        ((NovelFeedRankPresenter) getPresenter()).loadMore();
    }
}
