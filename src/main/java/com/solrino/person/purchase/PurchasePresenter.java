/*
 * Loads the paged purchase list for the selected tab and pushes results to PurchaseView, and it
 * handles the novel unlock flow. switchTab resets paging and requests page one; each later
 * requestPurchaseList call fetches the page after the last non-empty one and appends it to the
 * accumulated timelineItems. unlockNovel either opens the purchase UI at once or first updates the
 * novel's auto-pay setting on the server. Every network callback returns early if the view is
 * gone.
 */
package com.solrino.person.purchase;

import android.content.res.AssetManager;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.base.bean.data.DataPurchase;
import com.solrino.person.network.response.ResponsePurchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PurchasePresenter extends BasePresenter<PurchaseView> {

    /**
     * The next page to request. It advances only after a non-empty page, so a failed or empty
     * response asks for the same page again next time.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String tabId;
    /**
     * Holds all pages loaded since the last reset, and the whole list is handed to showBuyList.
     */
    private List<TimelineItemResp> timelineItems = new ArrayList<>();

    /**
     * Paging must be reset before the request, because page one is what clears the list and
     * reloads the tabs.
     */
    public void switchTab(String tabId) {
        this.pageIndex = 1;
        this.tabId = tabId;
        requestPurchaseList();
    }

    /**
     * 访问网络获取最新的订单列表数据
     */
    public void requestPurchaseList() {
        DailyRewardsApi.getInstance().getPurchaseList(PurchaseActivity.pageTag, tabId, pageIndex, pageSize,
                new ResponseCallback<ResponsePurchase>() {
                    @Override
                    public void completed(ResponsePurchase purchase) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // A null response returns before hideLoading, so the loading indicator
                        // stays as it was.
                        if (purchase == null) {
                            return;
                        }
                        getUI().hideLoading();
                        DataPurchase data = purchase.getData();
                        if (data != null) {
                            List<TimelineItemResp> buyLists = data.getBuyList();
                            // Page one starts fresh: earlier tab results are dropped and the tab
                            // list and count are refreshed.
                            if (pageIndex == 1) {
                                timelineItems.clear();
                                List<DataTabResp> tabList = data.getTabList();
                                getUI().showTabList(tabList, data.getBuyCount());
                            }
                            if (buyLists != null) {
                                // An empty page turns off loading more; a null list changes
                                // neither the more-to-load state nor the list.
                                if(buyLists.size() <= 0){
                                    getUI().setHasMore(false);
                                }else {
                                    getUI().setHasMore(true);
                                    timelineItems.addAll(buyLists);
                                    getUI().showBuyList(timelineItems);
                                    pageIndex++;
                                }
                            }

                            // Runs after every non-null data response, so an empty first page
                            // shows the empty view.
                            if (timelineItems.size() <= 0) {
                                getUI().showEmptyView(true);
                            } else {
                                getUI().showEmptyView(false);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().hideLoading();
                        // A failure on page one shows the empty view; a failure on a later page
                        // keeps the items already shown.
                        if (pageIndex == 1) {
                            getUI().showEmptyView(true);
                            return;
                        }
                    }
                });
    }

    /**
     * Joins the asset's lines with no separators between them and returns an empty string if
     * opening or reading fails.
     */
    public String readAssetText(String assetName) {
        StringBuilder resultBuider = new StringBuilder();
        AssetManager assetManager = getContext().getAssets();
        BufferedReader br = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(assetName));
            br = new BufferedReader(inputReader);
            String line = "";
            while ((line = br.readLine()) != null) {
                resultBuider.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return resultBuider.toString();
    }

    /**
     * 购买小说
     * @param position 位置
     * @param novel 小说信息
     */
    public void unlockNovel(final int position, final DataNovelDetailWithUserInfo novel){
        // A negative position or a missing novel is ignored.
        if(position < 0 || novel == null){
            return;
        }
        boolean isAutoPay = novel.isNovelAutoPaid();
        // Without auto-pay, the purchase UI for the row opens at once, with no network call.
        if(!isAutoPay){
            getUI().showItemPurchase(position);
            return;
        }
        getUI().showWaitingDialog();
        // With auto-pay on, a waiting dialog covers the server update and the purchase UI opens
        // only after it succeeds; on failure only the dialog is dismissed.
        NetworkManager.getInstance().updateNovelAutoPay(novel.getNovelId(), 0, 0L,
                PurchaseActivity.pageTag, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().showItemPurchase(position);
            }

            @Override
            public void failure(Throwable throwable) {
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

}
