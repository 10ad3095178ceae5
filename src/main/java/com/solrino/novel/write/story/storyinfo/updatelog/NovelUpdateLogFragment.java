/*
 * Shows the update log of one novel as a list that can be refreshed and paged. The novel id is
 * read from the arguments before the view is built. Pull-to-refresh asks UpdateLogPresenter to
 * reload page one, and load-more asks it for the next page. The presenter answers through
 * showChapters, which fills UpdateLogAdapter or shows the empty state.
 */
package com.solrino.novel.write.story.storyinfo.updatelog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.List;

public class NovelUpdateLogFragment extends BaseListMVPFragment implements UpdateLogView {

    // 获取小说更新章节列表网络请求 的标识。
    public static final String REQUEST_TAG = "Android_NovelUpdateLogFragment";
    // 小说ID的参数名，用来获取更新章节列表的请求参数。
    public static final String ARG_NOVEL_ID = "novel_id";

    private static final String TAG = "NovelUpdateLogFragment";

    // 小说ID，用来获取更新章节列表的请求参数。
    private long novelId;

    @Override
    protected void onBeforeCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        super.onBeforeCreateView(rootView, savedInstanceState);

        // Runs before the view exists, so novelId is set before any refresh or load-more request
        // uses it.
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Requires arguments to be set; a missing ARG_NOVEL_ID reads as 0.
        novelId = args.getLong(ARG_NOVEL_ID);
    }

    @Override
    protected void onAfterCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        super.onAfterCreateView(rootView, savedInstanceState);

        // Replaces the list's layout params with full width, content height and a 4 dp top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dpToPx(getContext(), 4.0F), 0, 0);
        recyclerView.setLayoutParams(params);

        titleBar.setTiteTextView(getResources().getString(R.string.novel_update_log));

        // Both gestures are enabled and routed to the presenter through onRefresh and onLoadMore
        // below.
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    private void refreshChapters() {
        ((UpdateLogPresenter) getPresenter()).reload(novelId);
    }

    @Override
    protected UpdateLogAdapter createAdapter() {
        return new UpdateLogAdapter();
    }

    @Override
    protected UpdateLogPresenter createPresenter() {
        return new UpdateLogPresenter();
    }

    @Override
    public void onLoadMore() {
        ((UpdateLogPresenter) getPresenter()).loadMore(novelId);
    }

    @Override
    public void onRefresh() {
        refreshChapters();
    }

    @Override
    public void showChapters(List<ChaptersBean> chaptersBeans) {
        // For a null or empty list only the empty view is shown; the adapter keeps the rows it
        // already had.
        if (chaptersBeans != null && !chaptersBeans.isEmpty()) {
            setEmptyVisible(false);
            ((UpdateLogAdapter) getAdapter()).setData(chaptersBeans);
        } else {
            setEmptyVisible(true);
        }
    }

    @Override
    protected BaseListView getUiView() {
        return this;
    }

}
