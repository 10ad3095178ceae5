package com.solrino.kilanovel.main.dynamic.collection;

import android.view.View;

import com.solrino.analytics.PageType;
import com.solrino.base.BasePresenter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainPageListener;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.NovelListPresenter;
import com.solrino.kilanovel.tabhome.tabnovel.NovelTabType;

/**
 * Favourites tab: a novel list with refresh enabled and a custom refresh header.
 */
public class CollectionFragment extends BaseNovelListFragment implements MainPageListener {

    private static final String LOG_TAG = "CollectionFragment";

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_collection_novel;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    /**
     * Split out so subclasses can supply a different list presenter.
     */
    protected NovelListPresenter createListPresenter() {
        return new CollectionPresenter();
    }

    @Override
    public void onTabChanged(long tab, String type) {
        // no op
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must come after super.initView, which sets up containerLayout.
        HomeRefreshHeader headerView = new HomeRefreshHeader(getContext());
        headerView.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        containerLayout.setRefreshHeader(headerView);
    }

    /**
     * 收藏页展示埋点
     */
    public void trackCollectionShow() {
        PageType.report("default", "youdu_collectionlist_show"
                , "7", null, PageType.getPageName(getContext())
                , PageType.getSourcePageName(getContext()));
    }

    /**
     * Reports the show event every time the page becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackCollectionShow();
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id passed to analytics.
        return "youdu_collectionlist";
    }

    @Override
    public NovelTabType getTabType() {
        return NovelTabType.FAVORITE;
    }
}
