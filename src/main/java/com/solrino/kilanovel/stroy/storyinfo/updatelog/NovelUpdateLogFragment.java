/*
 * Shows a novel's update log as a paged list built on the shared list fragment. initData reads the
 * novel id from the arguments, and initView sets the title and a top margin and turns on
 * pull-to-refresh and load-more. The refresh and load-more callbacks ask the presenter for the
 * first or the next page of that novel's log. The presenter reports back through showUpdateLog,
 * which either shows the empty view or hands the chapters to the adapter.
 */
package com.solrino.kilanovel.stroy.storyinfo.updatelog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

import java.util.List;

/**
 * Describe:小说更新日志的fragment
 */

public class NovelUpdateLogFragment extends BaseListMVPFragment
        implements NovelUpdateLogView {
    private static final String TAG = "NovelUpdateLogFragment";

    /**
     * 页面名称
     */
    public static final String PAGE_NAME = "Android_NovelUpdateLogFragment";
    /**
     * 小说id传递
     */
    public static final String NOVEL_ID_KEY = "novel_id";

    /**
     * Read from the arguments in initData and sent with every presenter request; Bundle.getLong
     * gives 0 when the key is missing.
     */
    private long novelId;

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return createAdapter();
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected void initData(ViewGroup container, Bundle savedInstanceState) {
        super.initData(container, savedInstanceState);
        loadNovelId();
    }

    private void loadNovelId() {
        novelId = getArguments().getLong(NOVEL_ID_KEY);
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        super.initView(container, savedInstanceState);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 dp is converted to pixels for the current screen density, so the gap above the list
        // looks the same on every screen.
        layoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 4), 0, 0);
        contentView.setLayoutParams(layoutParams);
        titleBar.setTiteTextView(getResources().getString(R.string.novel_update_log));
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
    }

    private void requestUpdateLog() {
        // The cast holds because onCreatePresenter returns createPresenter(); a subclass whose
        // createPresenter returns another type would fail here and in onLoadMore.
        NovelUpdateLogPresenter presenter = (NovelUpdateLogPresenter) getPresenter();
        presenter.refreshUpdateLog(novelId);
    }

    protected NovelUpdateLogAdapter createAdapter() {
        return new NovelUpdateLogAdapter();
    }

    protected NovelUpdateLogPresenter createPresenter() {
        return new NovelUpdateLogPresenter();
    }

    @Override
    protected BaseListView getUI() {
        return this;
    }

    @Override
    public void onLoadMore() {
        // Loads the next page for the same novel id that refresh uses.
        final NovelUpdateLogPresenter presenter = (NovelUpdateLogPresenter) getPresenter();
        presenter.loadMoreUpdateLog(novelId);
    }

    @Override
    public void onRefresh() {
        requestUpdateLog();
    }

    @Override
    public void showUpdateLog(List<ChaptersBean> list) {
        // Null and empty are treated alike; in that case setItems is not called, so the adapter
        // keeps whatever items it already had.
        if (list == null || list.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
            ((NovelUpdateLogAdapter) getAdapter()).setItems(list);
        }
    }


}
