/*
 * A home-tab page that lists new novels. It reuses BaseNovelListFragment for the list and adds
 * only its layout, tab type, presenter, a custom refresh header and analytics page identifiers.
 * Each time it becomes visible to the user it sends a page-show event.
 */
package com.solrino.kilanovel.main.dynamic.newnovel;

import android.view.View;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BasePresenter;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.HomeTabPage;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListPresenter;
import com.solrino.kilanovel.tabhome.tabnovel.NovelTabType;

/**
 * 新书Fragment
 */
public class NewNovelFragment extends BaseNovelListFragment implements HomeTabPage {

    /**
     * Returned by getPageName(); NewNovelPresenter passes the view's page name along with each
     * page request.
     */
    public static final String NEW_NOVEL_TAG = "newNovel";

    public static NewNovelFragment newInstance(){
        return new NewNovelFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video_topic;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createNovelPresenter so that a subclass can supply another list presenter
        // by overriding that one method.
        return createNovelPresenter();
    }

    @Override
    public NovelTabType getTabType() {
        return NovelTabType.NEW_NOVEL;
    }

    /**
     * Novel info pushed to this view is ignored.
     */
    @Override
    public void showNovelInfo(long novelId, String chapterInfo) {

    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Replaces the list's pull-to-refresh header with one that plays the black frame
        // animation.
        HomeRefreshHeader refreshHeader = new HomeRefreshHeader(getContext());
        refreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        recyclerView.setRefreshHeader(refreshHeader);
    }

    protected BaseNovelListPresenter createNovelPresenter() {
        return new NewNovelPresenter();
    }

    @Override
    public String getCurrentPageId() {
        return "youdu_new_novel";
    }

    @Override
    public String getPageName() {
        return NEW_NOVEL_TAG;
    }

    @Override
    protected boolean shouldSkipInitialLoad() {
        // Returns true where the base class asks whether the first load should be skipped.
        return true;
    }

    public void reportNovelPageShow(){
        AnalyticsHelper.trackEvent("default","youdu_new_novel_show","7",null,AnalyticsHelper.getPageId(getContext()),AnalyticsHelper.getSourcePageId2(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The show event is sent on each switch to visible, not when the page is hidden, so it
        // counts every time the tab is shown.
        if (isVisibleToUser){
            reportNovelPageShow();
        }
    }
}
