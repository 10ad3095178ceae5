/*
 * Fetches the rank tabs for a drama over the network and passes them to the attached
 * RadioRankTabView. It falls back to showEmpty on network failure, an unsuccessful response,
 * missing data or an empty tab list. The last non-empty tab list is kept so isTabsChanged can tell
 * whether a later list differs. UI calls are made only while isActivityExist reports true.
 */
package com.solrino.radio.rank.presenter;

import com.solrino.base.bean.data.DataDramaTabList;
import com.solrino.base.bean.data.DataRankTabResp;
import com.solrino.base.bean.response.ResponseRadioDramaTabList;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.radio.rank.view.RadioRankTabView;

import java.util.List;

public class RadioLeaderboardPresenter extends BasePresenter<RadioRankTabView> {
    /**
     * Stays null until the first non-empty load and is written only from the network callback.
     */
    private List<DataRankTabResp> rankTabs;
    public static final String TAG = RadioLeaderboardPresenter.class.getSimpleName();

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public void loadRankTabs(String dramaID) {
        NetworkManager.getInstance().queryRankTabs(dramaID, new ResponseCallback<ResponseRadioDramaTabList>() {

            @Override
            public void completed(ResponseRadioDramaTabList responseObj) {
                onResponse(responseObj);
            }

            public void onResponse(ResponseRadioDramaTabList response) {
                if (response != null && response.isSuccess()) {
                    DataDramaTabList dramaTabList = response.getData();
                    // Null data shows the empty state; non-null data is handled by the next block.
                    // Both branches require a live activity.
                    if (dramaTabList == null && isActivityExist()) {
                        getUI().showEmpty();
                    }
                    if (dramaTabList != null && isActivityExist()) {
                        List<DataRankTabResp> dataTabResps = dramaTabList.getRankTabRespList();
                        if (dataTabResps != null && dataTabResps.size() > 0) {
                            getUI().showRankTabs(dataTabResps);
                            // Stored only after showRankTabs returns, so during that call rankTabs
                            // still holds the previous list.
                            rankTabs = dataTabResps;
                        } else {
                            getUI().showEmpty();
                        }
                    }

                } else if (isActivityExist()) {
                    getUI().showEmpty();
                }
            }

            @Override
            public void failure(Throwable error) {

                if (isActivityExist()) {
                    getUI().showEmpty();
                }
            }
        });
    }

    public boolean isTabsChanged(List<DataRankTabResp> rankTabResps) {
        // Compares with List.equals, which checks element by element. With no stored tabs the
        // result is always true; for example, before the first successful load any list counts as
        // changed.
        if (rankTabs != null && rankTabs.size() != 0 && rankTabResps.equals(rankTabs)) {
            return false;
        }
        Logger.log(TAG, "check DataDramaTabList isDataChanged.");
        return true;
    }
}
