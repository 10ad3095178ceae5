/*
 * The favourites tab of the novel list, built on the shared novel-list fragment. It only supplies
 * the layout, a CollectionPresenter, the favourite tab type, a refresh header with a dark frame
 * animation, and a page-show analytics event sent whenever the tab becomes visible to the user.
 * Tab changes and novel-info requests are ignored here.
 */
package com.solrino.kilanovel.main.dynamic.collection;

import android.view.View;

import com.solrino.analytics.PageNameHelper;
import com.solrino.analytics.PageType;
import com.solrino.base.BasePresenter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainPageListener;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListPresenter;
import com.solrino.kilanovel.tabhome.tabnovel.NovelTabType;

public class CollectionFragment extends BaseNovelListFragment implements MainPageListener {

    private static final String LOG_TAG = "CollectionFragment";

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_collection_novel;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createListPresenter so a subclass can swap the list presenter without
        // touching the base presenter hook.
        return createListPresenter();
    }

    protected BaseNovelListPresenter createListPresenter() {
        return new CollectionPresenter();
    }

    public void onTabChanged(long tab, String type) {
        // no op
    }

    @Override
    public void showNovelInfo(long novelId, String novelTitle) {
        // The favourites list names no single novel.
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Must come after super.initViews, which sets up recyclerView.
        HomeRefreshHeader headerView = new HomeRefreshHeader(getContext());
        // The drawable is set before the header's first state change, because the header reads its
        // frame animation from the image on that first change.
        headerView.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        recyclerView.setRefreshHeader(headerView);
    }

    /**
     * 收藏页展示埋点
     */
    public void trackCollectionShow() {
        // Reports the collection-list show event with the current page name and the page the user
        // came from, both resolved from the context.
        PageType.report("default", "youdu_collectionlist_show"
                , "7", null, PageNameHelper.getCurrentPageName(getContext())
                , PageNameHelper.getSourcePageName(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on every change to visible, so switching back to this tab reports another show.
        if (isVisibleToUser) {
            trackCollectionShow();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "youdu_collectionlist";
    }

    @Override
    public NovelTabType getTabType() {
        return NovelTabType.FAVORITE;
    }
}
