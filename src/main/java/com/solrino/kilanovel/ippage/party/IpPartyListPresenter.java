/*
 * Loads the paged party list for one IP and pushes results to IpPartyListView. loadByIpId starts
 * at page 1. Each non-empty page advances pageIndex so the next reload fetches the following page,
 * while an empty page turns load-more off. A failure on page 1 shows the error and empty state; on
 * later pages it only stops the loading indicator, leaving pageIndex unchanged so the same page is
 * retried.
 */
package com.solrino.kilanovel.ippage.party;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class IpPartyListPresenter extends BasePresenter<IpPartyListView> {

    public static final int PAGE_SIZE = 20;
    protected int pageIndex;
    private long ipId;

    public void loadByIpId(long ipId) {
        this.ipId = ipId;
        pageIndex = 1;
        reload();
    }

    public void reload(){
        requestParties();
    }

    protected void requestParties() {
        NetworkManager.getInstance().queryIpPartyList(1,
                ipId,
                IpPartyListFragment.PAGE_TAG, pageIndex, PAGE_SIZE, new ResponseCallback() {

                    @Override
                    public void completed(Object responseEntity) {
                        handleResponse((ResponseParty) responseEntity);
                    }

                    @Override
                    public void failure(Throwable cause) {
                        onRequestFailed();
                    }
                });

    }

    protected void onRequestFailed(){
        // UI calls happen only while isActivityExist() is true, so a response arriving after the
        // screen is gone is ignored.
        if (isActivityExist()) {
            getUI().finishLoading();
            if (pageIndex == 1) {
                getUI().showLoadError();
                getUI().setEmptyVisible(true);
            }
        }
    }

    protected void handleResponse(ResponseParty response) {
        if (isActivityExist()) {
            if (response != null && response.isSuccess()) {
                getUI().finishLoading();
                DataParty data = response.getData();
                if (data != null) {
                    List<DataAdv> advList = data.getAdvInfoResps();
                    if (pageIndex == 1) {
                        // showPartyInfo runs only for page 1, so later pages leave the game header
                        // as it is.
                        getUI().showPartyInfo(data);
                    }
                    getUI().showAdvList(advList,pageIndex);
                    if (advList != null && advList.size() > 0) {
                        getUI().setLoadMoreEnabled(true);
                        pageIndex++;
                    }else {
                        getUI().setLoadMoreEnabled(false);
                    }
                }
                // This check sees pageIndex after the increment above. Page 1 with 3 parties moves
                // it to 2, so the screen is not marked empty. Page 1 with no parties and no games
                // stays at 1 and shows the empty state.
                if (data != null) {
                    boolean outData =
                            (data.getGameList() == null || data.getGameList().size() <= 0)
                                    && (data.getAdvInfoResps() == null
                                    || data.getAdvInfoResps().size() <= 0);
                    if (pageIndex ==1 && outData) {
                        getUI().showLoadError();
                        getUI().setEmptyVisible(true);
                    } else {
                        getUI().setEmptyVisible(false);
                    }
                } else {
                    getUI().showLoadError();
                    getUI().setEmptyVisible(true);
                }
            } else {
                onRequestFailed();
            }
        }
    }
}
