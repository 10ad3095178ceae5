/*
 * Stateless counterpart of the singleton share flow. shareQuestion asks the server to create a
 * question share with empty content and hands the new share id to the caller's ShareCallback. The
 * caller keeps that id and later passes it to reportShareCallback. Codes 5504, 5509 and 5510 get
 * the same refusal toasts and statistics events as in the singleton, with no bus subscription and
 * no shared fields.
 */
package com.solrino.kilanovel.common;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataQuestionShareInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQuestionShare;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.network.NetworkUtils2;

/**
 * 分享回调
 */
public class QuestionShareUtils {
    /**
     * Offline, it toasts and returns without calling back. With showWaiting, the dialog is
     * dismissed on every path that reaches a live activity, before any callback result toast.
     */
    public static void shareQuestion(final BaseActivity baseActivity, long questionId,
                              final boolean showWaiting, final ShareCallback callback) {

        if (!NetworkUtils2.isConnected(AppManager.getInstance().getContext())) {
            baseActivity.showToast(AppManager.getInstance().getString(R.string.publish_live_net_disconnect));
            return;
        }

        if (showWaiting) {
            baseActivity.showWaitingDialog();
        }

        NetworkManager.getInstance().createQuestionShare(questionId, 1, null, null,
                "", new
                ResponseCallback<ResponseQuestionShare>() {
                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Claiming these codes routes them to the header checks in completed.
                        return code == 5504
                                || code == 5509
                                || code == 5510;
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (e != null) {
                            Logger.logError(e.getMessage());
                        }
                        // A destroyed activity gets neither a toast nor a callback.
                        if (baseActivity != null && !baseActivity.isDestoryed()) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            if (showWaiting) {
                                baseActivity.dismissWaitingDialogIfShowing();
                            }
                            baseActivity.showToast(R.string.publish_live_net_disconnect);
                        }
                    }

                    @Override
                    public void completed(ResponseQuestionShare responseQuestionShare) {
                        if (baseActivity != null && !baseActivity.isDestoryed()) {
                            if (showWaiting) {
                                baseActivity.dismissWaitingDialogIfShowing();
                            }
                            if (responseQuestionShare != null) {
                                // Refusal codes end here with onFailure and never reach the data
                                // check.
                                if (5504
                                        == responseQuestionShare.getBaseHeader().getCode()
                                        || 5509
                                        == responseQuestionShare.getBaseHeader().getCode()) {
                                    baseActivity.showToast(
                                            R.string.question_cannot_share, responseQuestionShare.getBaseHeader().getCode());
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                    StatisticsUtils.onEvent(baseActivity, "click_wenda_share_disabled_1");
                                    return;
                                } else if (5510 == responseQuestionShare.getBaseHeader().getCode()) {
                                    baseActivity.showToast(
                                            R.string.question_lost_endtime, responseQuestionShare.getBaseHeader().getCode());
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                    StatisticsUtils.onEvent(baseActivity, "click_wenda_share_disabled_0");
                                    return;
                                }

                                DataQuestionShareInfo data = responseQuestionShare.getData();
                                // Only a response that carries data produces onSuccess, with the
                                // server's share id.
                                if (data != null) {
                                    if (callback != null) {
                                        callback.onSuccess(data.getShareId());
                                    }
                                } else {
                                    baseActivity.showToast(R.string.create_question_share_failed);
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            } else {
                                baseActivity.showToast(R.string.create_question_share_failed, httpCode);
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends whatever id it is given, 0 included, with empty content; the singleton instead skips
     * when its id is 0.
     */
    public static void reportShareCallback(long shareId) {
        NetworkManager.getInstance().reportQuestionShare(shareId, "", new ResponseCallback<ResponseNoData>() {
            @Override
            public void failure(Throwable e) {
                Logger.debug("QuestionShareUitls", "微信分享回调失败");
            }

            @Override
            public void completed(ResponseNoData responseNoData) {
            }
        });
    }

    public static void shareQuestionSimple(BaseActivity baseActivity,long questionId, final ShareCallback callback) {


    }



    /**
     * onSuccess receives the server-issued share id, which the caller later passes to
     * reportShareCallback.
     */
    public interface ShareCallback{
        void onSuccess(long shareId);
        void onFailure();
    }
}
