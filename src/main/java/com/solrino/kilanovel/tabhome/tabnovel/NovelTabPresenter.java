/*
 * Drives the home novel tab: refresh sends a pull-down analytics event, runs the base refresh and
 * then requests the home rank lists, while loadData sends a pull-up event and requests one page of
 * the hot novel list using the inherited page, pageSize and requestCallback. When onPageLoaded is
 * called for page 1, the ad list goes to the view, but only if the view is a NovelTabHomeView.
 * Rank results reach the view as showHomeRank followed by finishLoading, on success and on
 * failure, after checks that the view still exists. sendPressureMessage is a separate request
 * whose reply only shows a toast.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGetHomeRankList;
import com.solrino.base.bean.data.DataNovelHotList;
import com.solrino.base.bean.data.DataPressureMsg;
import com.solrino.base.bean.response.ResponseGetHomeRankData;
import com.solrino.base.bean.response.ResponsePressureMsgData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;

import java.util.List;

/**
 * 首页小说tab的presenter
 */

public class NovelTabPresenter extends BaseNovelListPresenter {
    private final int type;

    public NovelTabPresenter() {
        this.type = 1;
    }

    @Override
    public void refresh() {
        reportDropdownRefresh();

        // The base refresh runs first, then the rank lists are requested; that request ends the
        // loading state on its own through finishLoading.
        super.refresh();

        // 刷新榜单
        loadHomeRank();
    }


    @Override
    public void loadData() {
        reportPullupRefresh();

        // The view's page name is sent with the request, and the reply is handled by the inherited
        // requestCallback rather than a callback made here.
        NetworkManager.getInstance().getNovelHotList(page, pageSize, getUI().getPageName(),
                requestCallback);
    }

    /**
     * page加载成功之后 处理返回的小说列表
     */
    @Override
    public void onPageLoaded(int page, DataNovelHotList dataNovelHotList) {
        // Ads come only with the first page; later pages leave the shown ad list as it was.
        if (page == 1) {
            List<DataAdv> advList = dataNovelHotList.getAdvList();

            // The instanceof check lets this presenter also serve a plain NovelTabView, which then
            // simply gets no ads.
            if (getUI() instanceof NovelTabHomeView) {
                ((NovelTabHomeView) getUI()).showAdvList(advList);
            }
        }
    }

    public void sendPressureMessage(int registerOrnot, long viewType, Integer showCount) {
        // The constant 1 and the view's page name are sent along with the caller's three values.
        NetworkManager.getInstance().requestPressureMessage(
                1, registerOrnot, viewType, showCount, getUI().getPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleCompleted((ResponsePressureMsgData) data);
                    }

                    public void handleCompleted(ResponsePressureMsgData data) {
                        // A reply that arrives after the activity is gone is dropped before any
                        // toast is shown.
                        if (!NovelTabPresenter.this.isActivityExist()) {
                            return;
                        }

                        if (data == null) {
                            return;
                        }
                        if (data.getData() == null) {
                            return;
                        }
                        DataPressureMsg dataPressureMsg = data.getData();
                        if (dataPressureMsg != null) {
                            ToastUtils.showToast(dataPressureMsg.getToastMessage());
                        }
                    }

                    // A failed request is ignored: no toast and no retry.
                    @Override
                    public void failure(Throwable error) {

                    }
                }
        );
    }


    /**
     * 下拉刷新 埋点上报
     */
    private void reportDropdownRefresh() {
        // Both analytics events carry tab id "4" and the view's current page id.
        AnalyticsManager.getInstance().createEvent("default", "page_dropdown_refresh")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setTabId("4")
                .report();
    }

    /**
     * 上拉加载更多 埋点上报
     */
    private void reportPullupRefresh() {
        AnalyticsManager.getInstance().createEvent("default", "page_pullup_refresh")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setTabId("4")
                .report();
    }

    /**
     * 获取首页榜单数据
     */
    public void loadHomeRank() {

        NetworkManager.getInstance().getHomeRankList("Android_HomeNovelFragment", new ResponseCallback() {

            @Override
            public void completed(Object object) {
                handleHomeRank((ResponseGetHomeRankData) object);
            }

            public void handleHomeRank(ResponseGetHomeRankData object) {
                // The callback may arrive after the view is destroyed, so it returns early.
                if (NovelTabPresenter.this.getUI() == null || NovelTabPresenter.this.getUI().isDestoryed()) {
                    return;
                }
                if (!(NovelTabPresenter.this.getUI() instanceof NovelTabHomeView)) {
                    return;
                }
                // A null response or null data skips showHomeRank but still reaches finishLoading,
                // so the loading state ends either way.
                if (object != null) {
                    DataGetHomeRankList data = object.getData();
                    if (data != null) {
                        ((NovelTabHomeView) NovelTabPresenter.this.getUI()).showHomeRank(data);
                    }
                }
                ((NovelTabHomeView) NovelTabPresenter.this.getUI()).finishLoading();
            }

            @Override
            public void failure(Throwable e) {
                // Failure uses the same guards as success so a destroyed or non-home view is never
                // touched.
                if (NovelTabPresenter.this.getUI() == null || NovelTabPresenter.this.getUI().isDestoryed()) {
                    return;
                }
                if (!(NovelTabPresenter.this.getUI() instanceof NovelTabHomeView)) {
                    return;
                }
                // On failure the view is handed a new, blank rank list instead of no call, then
                // loading is finished.
                DataGetHomeRankList data = new DataGetHomeRankList();
                ((NovelTabHomeView) NovelTabPresenter.this.getUI()).showHomeRank(data);
                ((NovelTabHomeView) NovelTabPresenter.this.getUI()).finishLoading();
            }
        });
    }
}
