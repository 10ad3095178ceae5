/*
 * Fetches the ranking PAGE_SIZE groups at a time. The first page resets everything: it keeps the
 * server's rules for getRuleList, sends up to three groups to the podium and the rest to the list,
 * then ends the refresh. Later pages are appended and decide whether loading more stays on.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.base.bean.data.DataFansGroupRespList;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the guard-group ranking page by page; the first page puts its top three on the podium and
 * keeps the ranking's rules.
 */
public class GuardGroupRankingPresenter extends BasePresenter<GuardGroupRankingView> {

    private static final int PAGE_SIZE = 20;
    private static final int PODIUM_SIZE = 3;

    private int pageNo = 1;
    /**
     * Empty until a first page arrives with rules; a later first page without rules keeps the old
     * ones.
     */
    private List<String> ruleList = new ArrayList<>();

    public List<String> getRuleList() {
        return ruleList;
    }

    public void loadFirstPage() {
        load(1);
    }

    public void loadNextPage() {
        load(pageNo + 1);
    }

    private void load(final int page) {
        // getUI() is used as the request is made, so the view must be attached when a load starts.
        NetworkManager.getInstance().fetchFansGroups(getUI().getPageName(), PAGE_SIZE, page,
                new ResponseCallback<ResponseFansGroupRespList>() {
                    @Override
                    public void completed(ResponseFansGroupRespList response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataFansGroupRespList data = response == null || !response.isSuccess() ? null : response.getData();
                        List<FansGroupResp> list = data == null || data.getFansGroupRespList() == null
                                ? new ArrayList<FansGroupResp>() : data.getFansGroupRespList();
                        // Moves only on a completed reply, so a failed page is requested again
                        // with the same number.
                        pageNo = page;
                        if (page == 1) {
                            if (data != null && data.getRule() != null) {
                                ruleList = data.getRule();
                            }
                            // With 20 groups the podium gets three and the list 17; with 2 groups
                            // the podium gets both, the list nothing, and the empty view stays
                            // hidden.
                            int podium = Math.min(PODIUM_SIZE, list.size());
                            getUI().showRanking(new ArrayList<>(list.subList(0, podium)));
                            getUI().showRankingPage(new ArrayList<>(list.subList(podium, list.size())));
                            getUI().setEmptyVisible(list.isEmpty());
                            getUI().onRefreshFinished();
                        } else {
                            getUI().showMoreRanking(list);
                            getUI().setLoadMoreEnabled(list.size() >= PAGE_SIZE);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!isActivityDestoryed()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }
}
