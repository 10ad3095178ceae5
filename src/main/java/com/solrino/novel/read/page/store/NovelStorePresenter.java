/*
 * Runs the store page's network calls and reports their results to NovelStoreView: loading the
 * store, buying goods, using goods, and refreshing the balance through the login service.
 * Callbacks return early once the activity no longer exists. The buy and use paths close the
 * waiting dialog the fragment opened before looking at the result. A successful buy ends in
 * onBuySuccess and a successful use ends in refreshStore, and both of these reload the store.
 */
package com.solrino.novel.read.page.store;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelStore;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

public class NovelStorePresenter extends BasePresenter<NovelStoreView> {

    private long novelId;

    public long getNovelId() {
        return novelId;
    }

    /**
     * Asks for a balance refresh every time the page resumes.
     */
    @Override
    public void onUIResume() {
        refreshBalance();
    }

    public void refreshBalance() {
        ServiceHub.getInstance().getLoginService().refresh();
    }

    public void loadStore(String pageName, Long novelId) {
        NovelRequestManager.getInstance().getNovelStore(pageName, novelId, 1, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onStore((ResponseNovelStore) data);
            }

            // A failed request shows the empty text. An unsuccessful response in onStore leaves
            // the list as it was.
            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().setEmptyVisible(true);
                }
            }

            public void onStore(ResponseNovelStore resp) {
                if (!isActivityExist()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                if (!resp.isSuccess()) {
                    return;
                }
                DataNovelStore data = resp.getData();
                if (data != null) {
                    getUI().showStore(data);
                } else {
                    getUI().setEmptyVisible(true);
                }
            }

        });
    }

    public void buyGoods(long goodsId, String pageName) {
        NovelRequestManager.getInstance().getOrderByNovel(51, goodsId, pageName, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onOrder((ResponseOrder) data);
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            public void onOrder(ResponseOrder resp) {
                if (!isActivityExist()) {
                    return;
                }
                // The dialog is closed before the success check, so it also goes away when the
                // order is unsuccessful.
                getUI().dismissWaitingDialogIfShowing();
                if (resp == null || !resp.isSuccess()) {
                    return;
                }
                getUI().onBuySuccess();
            }
        });
    }

    public void useGoods(String pageName, long goodsId) {
        NovelRequestManager.getInstance().unlinkNovelItem(pageName, goodsId, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onNoData((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            public void onNoData(ResponseNoData resp) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (resp == null || !resp.isSuccess()) {
                    return;
                }
                // A successful use reloads the store through the view, so the row's remaining
                // count and button are redrawn.
                getUI().refreshStore();
            }

        });
    }
}
