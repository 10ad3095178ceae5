/*
 * A list screen shows the feeding ranking of one novel on top of BaseListMVPActivity. The base
 * class obtains the adapter, presenter and view through the create methods, and this activity acts
 * as its own FeedRankView. start puts the novel id and user name into the Intent. onViewCreated
 * adds a title view built from the user name and then hands the Intent to the presenter. Refresh
 * and load-more are forwarded to the presenter, which reports back through showFeedRanks.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataFeedRank;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.novel.R;

import java.util.List;

public class NovelFeedRankActivity extends
        BaseListMVPActivity implements FeedRankView {

    public static final String PAGE_NAME = "Android_NovelFeedRankActivity";


    /**
     * The presenter reads these extras from the Intent passed in onViewCreated.
     */
    public static final String KEY_NOVEL_ID = "novel_id";
    public static final String KEY_USER_NAME = "user_name";

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createRankAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRankPresenter();
    }

    public static void start(Context context, long novelId, String userName) {
        Intent intent = new Intent();
        // NEW_TASK lets start be called with a non-Activity Context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_NOVEL_ID, novelId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.setClass(context, NovelFeedRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        String userName = "";
        if (getIntent() != null) {
            userName = getIntent().getStringExtra(KEY_USER_NAME);
        }
        View titleView = View.inflate(this, R.layout.layout_common_title_view, null);
        titleView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        tvTitle.setSelected(true);
        addTopView(titleView);
        findViewById(com.solrino.base.R.id.dilive_line).setVisibility(View.VISIBLE);
        // The user name is formatted into novel_symbol, and the feeding_list text is appended
        // after it.
        tvTitle.setText(String.format(getString(R.string.novel_symbol), userName) + getString(R.string.feeding_list));
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        ((FeedRankPresenter) getPresenter()).readIntent(getIntent());
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Protected factories, so a subclass can supply its own adapter or presenter while the base
     * class still calls createAdapter and createPresenter.
     */
    protected FeedRankAdapter createRankAdapter() {
        return new FeedRankAdapter(this);
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    protected FeedRankPresenter createRankPresenter() {
        return new FeedRankPresenter();
    }

    @Override
    public void showFeedRanks(List<DataFeedRank> ranks) {
        // The empty view follows the list size, and the adapter is updated in either case, so an
        // empty result clears the old rows.
        if (ranks.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        if (getAdapter() != null) {
            ((FeedRankAdapter) getAdapter()).setData(ranks);
        }

    }

    @Override
    public void onLoadMore() {
        ((FeedRankPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((FeedRankPresenter) getPresenter()).refresh();
    }
}
