/*
 * Holds one question share in flight for the whole process. shareQuestion asks the server to
 * create a share, keeps its content and the calling activity, and on a created share stores the id
 * and subscribes to the Otto bus. The next ShareEvent shows a result toast on that activity,
 * reports the share to the server on success for platforms 2 and 3, then unsubscribes.
 * isDealErrorCode claims codes 5504, 5509 and 5510, which completed turns into refusal toasts,
 * onFailure and a statistics event. Because the fields are shared, a second shareQuestion before
 * the event arrives replaces what the first one stored.
 */
package com.solrino.kilanovel.common;

import com.squareup.otto.Subscribe;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataQuestionShareInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQuestionShare;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.network.NetworkUtils2;

public class QuestionShareSingleton {
    private static final String TAG = "QuestionShareSingleton";
    /**
     * Keeps register and unregister paired, since Otto throws on a second register of the same
     * object or on unregistering an object that is not registered.
     */
    private boolean isBusRegistered = false;
    /**
     * 0 means there is nothing to report. It is set when a share is created and cleared on a
     * network failure.
     */
    private long shareId;
    /**
     * Activity from the latest shareQuestion; the bus handler uses it for toasts and statistics.
     */
    private BaseActivity activity;
    private String shareContent = "";

    private QuestionShareSingleton() { }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * ensures a single instance.
     */
    private static final class SingletonHolder {
        public static final QuestionShareSingleton INSTANCE = new QuestionShareSingleton();
    }

    public static QuestionShareSingleton getInstance() {
        return QuestionShareSingleton.SingletonHolder.INSTANCE;
    }

    /**
     * Content and activity are stored before the network check, so even an offline attempt
     * replaces the previous ones. Offline, it toasts and returns without calling the listener or
     * showing the dialog.
     */
    public void shareQuestion(final BaseActivity baseActivity, long questionId,
                              final boolean showWaiting, String shareContent, final ShareListener listener) {
        this.shareContent = shareContent;
        activity = baseActivity;
        if (!NetworkUtils2.isConnected(AppManager.getInstance().getContext())) {
            baseActivity.showToast(AppManager.getInstance().getString(R.string.publish_live_net_disconnect));
            return;
        }

        if (showWaiting) {
            baseActivity.showWaitingDialog();
        }

        NetworkManager.getInstance().createQuestionShare(questionId, 1, null, null, shareContent, new
                ResponseCallback<ResponseQuestionShare>() {
                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // The codes claimed here are the ones completed then checks in the
                        // response header.
                        return code == 5504
                                || code == 5509
                                || code == 5510;
                    }

                    @Override
                    public void failure(Throwable e) {
                        // Clearing the id stops reportShareCallback from reporting an older share
                        // after this failure.
                        shareId = 0;
                        if (e != null) {
                            Logger.logError(e.getMessage());
                        }
                        // Once the activity is destroyed, nothing is shown and the listener is not
                        // called.
                        if (baseActivity != null && !baseActivity.isDestoryed()) {
                            if (listener != null) {
                                listener.onFailure();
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
                                // 5504 and 5509 show question_cannot_share, and 5510 shows
                                // question_lost_endtime, each with the code passed along. All
                                // three end in onFailure without touching shareId or the bus.
                                if (5504
                                        == responseQuestionShare.getBaseHeader().getCode()
                                        || 5509
                                        == responseQuestionShare.getBaseHeader().getCode()) {
                                    baseActivity.showToast(
                                            R.string.question_cannot_share, responseQuestionShare.getBaseHeader().getCode());
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                    StatisticsUtils.onEvent(baseActivity, "click_wenda_share_disabled_1");
                                    return;
                                } else if (5510 == responseQuestionShare.getBaseHeader().getCode()) {
                                    baseActivity.showToast(
                                            R.string.question_lost_endtime, responseQuestionShare.getBaseHeader().getCode());
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                    StatisticsUtils.onEvent(baseActivity, "click_wenda_share_disabled_0");
                                    return;
                                }

                                DataQuestionShareInfo data = responseQuestionShare.getData();
                                if (data != null) {
                                    // Registering before onSuccess runs means a share launched
                                    // from the listener already finds this object on the bus when
                                    // its event is posted.
                                    registerBus();
                                    QuestionShareSingleton.this.shareId = data.getShareId();
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                } else {
                                    baseActivity.showToast(R.string.create_question_share_failed);
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }
                            } else {
                                baseActivity.showToast(R.string.create_question_share_failed, httpCode);
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }
                    }
                });
    }


    public void shareQuestionSimple(BaseActivity baseActivity, long questionId,
                                    String shareContent, ShareListener listener) {
    }



    /**
     * Does nothing while no share id is held. Otherwise it reports the stored id and content, and
     * only a failure is logged.
     */
    public void reportShareCallback() {
        if (shareId == 0) {
            return;
        }
        NetworkManager.getInstance().reportQuestionShare(shareId, shareContent, new ResponseCallback<ResponseNoData>() {
            @Override
            public void failure(Throwable e) {
                Logger.debug("QuestionShareUitls", "微信分享回调失败");
            }

            @Override
            public void completed(ResponseNoData responseNoData) {
            }
        });
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Per the log texts, type 0 is success, 1 failure and 2 cancel. Only a success on platform
        // 2 or 3 triggers the server report.
        switch (event.getType()) {
            case 0:
                if (2 == event.getPlatform() || 3 == event.getPlatform()) {
                    reportShareCallback();
                }
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + event.getPlatform() + " " + event.getExtra());
                activity.showToast(R.string.share_success);
                StatisticsUtils.onEvent(activity, "click_wenda_share_success");
                break;
            case 1:
                Exception exception = event.getException();
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + event.getPlatform() + " " + exception.toString());
                activity.showToast(R.string.share_fail);
                break;
            case 2:
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + event.getPlatform() + " ");
                activity.showToast(R.string.share_cancel);
                break;
            default:
                break;
        }
        // Unregisters after any event type, including unknown ones, so only the first share result
        // after a created share is handled.
        unregisterBus();
    }

    private void registerBus() {
        if (!isBusRegistered) {
            BusProvider.getInstance().register(this);
            isBusRegistered = true;
        }
    }

    private void unregisterBus() {
        if (isBusRegistered) {
            BusProvider.getInstance().unregister(this);
            isBusRegistered = false;
        }
    }

    /**
     * Told whether creating the share succeeded. Neither method is called when the device is
     * offline or the activity is destroyed.
     */
    public interface ShareListener {
        void onSuccess();

        void onFailure();
    }
}
