/*
 * Loads one page of a ranked drama list by tab key and page number and hands the result to
 * RadioRankDramaView. Each response first ends the loading state. The presenter then either shows
 * the list and toggles the empty view by its size, or shows the empty view when the response fails
 * or has no data. Responses are dropped when the view is null or detached, while failures only end
 * loading, and only while isActivityExist holds. setCurrentPage stores a page value, but
 * loadRankList takes its page as an argument.
 */
package com.solrino.radio.rank.presenter;

import com.solrino.base.bean.data.DataDramaRankList;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.response.ResponseRadioDramaRankList;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.rank.view.RadioRankDramaView;

import java.util.List;

public class RadioRankListPresenter extends BasePresenter<RadioRankDramaView> {

    private final String logTag = this.getClass().getSimpleName();
    private int currentPage;

    public RadioRankListPresenter() {
    }

    private boolean isNetworkConnected() {
        return NetworkUtils2.isConnected(getContext());
    }


    public void loadRankList(String uniqueTabKey, int pageNumber) {
        NetworkManager.getInstance().queryRankList(uniqueTabKey, pageNumber, new ResponseCallback<com.solrino.base.bean.response.ResponseRadioDramaRankList>() {

            @Override
            public void completed(com.solrino.base.bean.response.ResponseRadioDramaRankList responseObj) {
                onResponse(responseObj);
            }

            public void onResponse(com.solrino.base.bean.response.ResponseRadioDramaRankList response) {

                // Checked first, so nothing is touched on a view that is gone or detached.
                if (!isViewAttached()) {
                    return;
                }
                // Called before any outcome is handled, so loading stops for error and empty
                // results too.
                getUI().finishLoading();

                if (response == null || !response.isSuccess()) {
                    if (isViewAttached()) {
                        getUI().setEmptyVisible(true);
                    }
                    return;
                }
                DataDramaRankList dramaRankList = response.getData();
                if (dramaRankList == null && isViewAttached()) {
                    getUI().setEmptyVisible(true);
                    return;
                }
                List<DataRadioDrama> dataTabResps = dramaRankList.getRadioDramaRespList();
                if (dataTabResps == null && isViewAttached()) {
                    getUI().setEmptyVisible(true);
                    return;
                }
                // The list is passed on even when empty. For example, an empty list calls
                // showDramaList with it and then setEmptyVisible(true).
                getUI().showDramaList(dataTabResps);
                    if (dataTabResps.size() > 0) {
                        getUI().setEmptyVisible(false);
                        Logger.log(logTag, "queryRankList success.");
                    } else {
                        getUI().setEmptyVisible(true);
                        Logger.log(logTag, "queryRankList no data return.");
                    }
            }

            @Override
            public void failure(Throwable error) {
                // A network failure only stops loading; the empty view is left as it was.
                if (isActivityExist()) {
                    getUI().finishLoading();
                }
            }
        });

    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Counts as attached only when the UI is non-null and reports it is not detached.
     */
    private boolean isViewAttached(){
        if (getUI() != null && !getUI().isDetached()){
            return true;
        }
        return false;
    }

}
