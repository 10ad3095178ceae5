/*
 * Loads the logged-in user's favorite novels page by page and pushes the growing list to a
 * CollectionView. It also turns taps on a novel into analytics events and a reader launch. refresh
 * resets the page counter before calling loadNovels, and the callback of loadNovels advances
 * pageIndex after each non-empty page, so every later load-more asks for the next page. The
 * accumulated list lives in novels and is cleared only when a page-1 answer arrives.
 */
package com.solrino.kilanovel.main.dynamic.collection;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelHotList;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.group.analytics.GroupAnalyticsUtil;
import com.solrino.group.provider.GroupContextProvider;
import com.solrino.kilanovel.tabhome.tabnovel.NovelTabType;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.novel.reading.NovelReaderLauncher;

import java.util.ArrayList;
import java.util.List;

public class CollectionDataPresenter extends BasePresenter<CollectionView> {

    /**
     * Items asked for per request; the server decides how many actually come back, and an empty
     * page is what ends paging.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 1-based page of the next request; it only grows after a page that held at least one novel.
     */
    private int pageIndex = 1;
    protected long lastRefreshTime;
    protected List<DataNovelDetailWithUserInfo> novels = new ArrayList<>();

    public void refresh() {
        pageIndex = 1;
        loadNovels();
        // Stamped when the request is sent, not when it is answered.
        lastRefreshTime = System.currentTimeMillis();
    }

    public void loadNovels() {
        long uid = LoginInfoManager.getInstance().getUid();
        NetworkManager.getInstance().getFavoriteNovelList(getUI().getPageName(), uid, pageIndex, PAGE_SIZE, new ResponseCallback<ResponsNoveHotlList>() {
            @Override
            public void completed(ResponsNoveHotlList responsNoveHotlList) {
                // The view may be gone by the time the network answers, so nothing is touched on a
                // destroyed page.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                if (responsNoveHotlList == null) {
                    return;
                }

                getUI().finishLoading();

                DataNovelHotList hotList = responsNoveHotlList.getData();
                if (hotList == null) {
                    return;
                }

                // A page-1 answer replaces the list, so a pull-to-refresh drops all earlier pages.
                if (pageIndex == 1) {
                    novels.clear();
                }

                List<DataNovelDetailWithUserInfo> pageNovels = hotList.getNovels();
                if (pageNovels != null && pageNovels.size() > 0) {
                    novels.addAll(pageNovels);
                    getUI().setLoadMoreEnabled(true);
                    // Example: refresh gets 20 novels, so pageIndex goes from 1 to 2 and load-more
                    // asks for page 2; an empty page 2 leaves pageIndex at 2 and turns load-more
                    // off.
                    pageIndex++;
                } else {
                    getUI().setLoadMoreEnabled(false);
                }

                getUI().showNovels(novels);

                // After a non-empty page, pageIndex is already at least 2, so the empty view shows
                // only when page 1 itself came back empty.
                if (pageIndex == 1 && novels.size() <= 0) {
                    getUI().showEmptyView(true);
                } else {
                    getUI().showEmptyView(false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                getUI().setLoadMoreEnabled(false);

                // A failed later page keeps the list already shown; only a failed first page falls
                // back to the empty view.
                if (pageIndex == 1) {
                    getUI().showEmptyView(true);
                }
            }
        });
    }

    /**
     * Only reports the click. The source page id comes from the hosting GroupContextProvider when
     * the context is one, and from AnalyticsHelper otherwise; a null novel reports nothing.
     */
    public void openNovelGroup(DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo) {
        if (dataNovelDetailWithUserInfo != null) {
            if (getContext() instanceof GroupContextProvider) {
                GroupAnalyticsUtil.reportNovelClick(GroupAnalyticsUtil.getPageInfo(getContext()),
                        dataNovelDetailWithUserInfo.getNovelId(),
                        AnalyticsHelper.getPageId(getContext()),
                        ((GroupContextProvider) getContext()).getSourcePageId());
            } else {
                GroupAnalyticsUtil.reportNovelClick(GroupAnalyticsUtil.getPageInfo(getContext()),
                        dataNovelDetailWithUserInfo.getNovelId(),
                        AnalyticsHelper.getPageId(getContext()),
                        AnalyticsHelper.getSourcePageId(getContext()));
            }
        }
    }

    public void openNovelDetail(DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo){
        if (dataNovelDetailWithUserInfo != null){
            // Opens the reader tagged with the favorite tab and this page's name, then records the
            // click event; a null novel does nothing.
            NovelReaderLauncher.requestProgressAndOpen(getContext(),
                    dataNovelDetailWithUserInfo.getNovelType(),
                    dataNovelDetailWithUserInfo.getNovelId(),
                    NovelTabType.FAVORITE.getValue(),
                    getUI().getPageName(),
                    false);

            StatisticsUtils.onEvent(getContext(), "click_article");
        }
    }
}
