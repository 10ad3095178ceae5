/*
 * Loads chapter pay info, creates chapter orders and updates the auto-purchase setting through
 * network callbacks, reporting to a NovelPayView. queryPayInfo and createOrder show a waiting
 * dialog first and dismiss it in their callbacks. Every UI access in a callback goes through
 * isUiAlive, because responses can arrive after the view is destroyed or detached. Results are
 * logged whether or not the view is still alive, while setAutoPayStatus touches no UI at all.
 */
package com.solrino.novel.read.pay;

import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.response.ResponseNovelChapterPay;

/**
 * Description: 小说章节付费Presenter
 */
public class NovelPayPresenter extends BasePresenter<NovelPayView> {
    private static final String TAG = "NovelPayPresenter";

    /**
     * True only while a view is attached and neither destroyed nor detached; checked again inside
     * callbacks because that state can change while a request is in flight.
     */
    private boolean isUiAlive() {
        return getUI() != null && !getUI().isDestoryed() && !getUI().isDetached();
    }

    /**
     * On success with data the view gets showPayInfo; an unsuccessful or empty response only
     * dismisses the waiting dialog, without telling the view.
     */
    public void queryPayInfo(long chapterId) {
        if (isUiAlive()) {
            getUI().showWaitingDialog();
        }
        NovelRequestManager.getInstance().getNovelChapterPay(
                chapterId, NovelPayDialogFragment.ANDROID_TAG, new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        // The cast expects the request manager to deliver a
                        // ResponseNovelChapterPay; any other type throws ClassCastException.
                        handleResponse((ResponseNovelChapterPay) response);
                    }

                    public void handleResponse(ResponseNovelChapterPay data) {
                        if (isUiAlive()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (data != null && data.isSuccess()) {
                                DataNovelChapterPay pay = data.getData();
                                if (pay != null) {
                                    getUI().showPayInfo(pay);
                                }
                            }
                        }
                        // Logged whenever completed runs, whatever the response content or view
                        // state.
                        Logger.e(TAG, "queryNovelChapterPayInfoSuccess");
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isUiAlive()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                        Logger.logError(
                                TAG, "queryNovelChapterPayInfoFailure",
                                error);
                    }
                });
    }

    /**
     * Reports onOrderCreated with the order's first-pay text and free-pay flag on success, and
     * onOrderFailed on an unsuccessful response or a network failure; a successful response
     * without data reports neither.
     */
    public void createOrder(
            final int orderType,
            int position,
            long productId,
            int isAutoBuy,
            String extend) {
        if (isUiAlive()) {
            getUI().showWaitingDialog();
        }
        NovelRequestManager.getInstance().getOrder(
                orderType, position, productId, isAutoBuy, extend, new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        handleResponse((ResponseOrder) response);
                    }

                    public void handleResponse(ResponseOrder responseOrder) {
                        if (isUiAlive()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (responseOrder != null && responseOrder.isSuccess()) {
                                DataOrder data = responseOrder.getData();
                                if (data != null) {
                                    String firstPayText = data.getFirstPayText();
                                    boolean isFreePay = data.isFreePay();
                                    getUI().onOrderCreated(firstPayText, isFreePay);
                                }
                            } else {
                                getUI().onOrderFailed();
                            }
                        }
                        Logger.e(TAG, "createOrderForNovelChapterPaySuccess");
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isUiAlive()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().onOrderFailed();
                        }
                        Logger.logError(
                                TAG, "createOrderForNovelChapterPayFailure",
                                error);
                    }
                });
    }

    /**
     * 更新小说章节自动购买状态
     *
     * @param novelId         小说id
     * @param autoPayStatus   自动购买状态 0.不自动购买，1. 自动购买
     * @param sponsorPrice    购买章节定价
     */
    public void setAutoPayStatus(long novelId, int autoPayStatus, long sponsorPrice,
                                 String extend) {
        // Runs without a waiting dialog, and its result reaches only the log, so the view is never
        // told whether the setting was saved.
        NetworkManager.getInstance().setNovelChapterAutoPayStatus(novelId, autoPayStatus,
                sponsorPrice, extend, new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        handleResponse((ResponseNoData) response);
                    }

                    public void handleResponse(ResponseNoData responseNoData) {
                        Logger.e(TAG, "setNovelChapterAutoPayStatusSuccess");
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.logError(
                                TAG, "setNovelChapterAutoPayStatusFailure",
                                error);
                    }
                });
    }
}
