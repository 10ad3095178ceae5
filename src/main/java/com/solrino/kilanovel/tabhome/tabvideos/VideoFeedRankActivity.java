/*
 * Shows a ranked list of video feed entries. start() stores a video id in the launching Intent.
 * initView() passes that Intent to the object built by createUI(), which the base class returns
 * from getPresenter() and which also handles refresh and load-more. Loaded rows come back through
 * showList(), which toggles the empty view and hands the rows to the adapter object built by
 * createPresenter().
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataVideoFeedRank;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * 视频feed流排行榜
 */
public class VideoFeedRankActivity extends BaseListMVPActivity implements VideoFeedRankView {
    public static final String TAG = "Android_VideoFeedRankActivity";
    public static final String VIDEO_ID_KEY = "video_id";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity. The id
     * is stored as a long under VIDEO_ID_KEY, to be read from the Intent handed to loadData().
     */
    public static void start(Context context,long videoId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VIDEO_ID_KEY, videoId);
        intent.setClass(context, VideoFeedRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setTiteTextView(getString(R.string.video_feed_list));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((VideoFeedRankUI) getPresenter()).loadData(getIntent());
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The title bar background alpha tracks the vertical delta dy of each scroll event.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    @Override
    protected BasePresenter createUI() {
        return newUI();
    }

    @Override
    protected BaseRecyclerAdapter createPresenter() {
        return newPresenter();
    }

    protected VideoFeedRankPresenter newPresenter() {
        return new VideoFeedRankPresenter(this);
    }

    protected VideoFeedRankUI newUI() {
        return new VideoFeedRankUI();
    }

    @Override
    protected BaseListView getView() {
        return this;
    }

    @Override
    public void showList(List<DataVideoFeedRank> datas) {
        // An empty list turns the empty view on and a non-empty one turns it off. The rows are
        // passed to the adapter in both cases.
        if (datas.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        // getAdapter() is cast to VideoFeedRankPresenter because newPresenter() builds the object
        // returned from createPresenter().
        if (getAdapter() != null) {
            ((VideoFeedRankPresenter) getAdapter()).showList(datas);
        }
    }

    @Override
    public void onLoadMore() {
        ((VideoFeedRankUI) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((VideoFeedRankUI) getPresenter()).refresh();
    }

}
