/*
 * Drives a membership purchase screen. loadMemberRights fetches the user, ads, goods and
 * privileges, passes each part to the view, and keeps the user and the first privilege's schema.
 * createOrder stores the chosen goods, pay channel and start time, asks the server for an order,
 * and then dispatchPay hands the order's pay params to PayManager, either as a one-off payment or
 * as a renewal contract. Payment results reach handlePayResult, which shows a toast and reports
 * success or an error string to EventTracker using the fields createOrder stored.
 * requestRefreshUser refreshes the user cache and drops any call made while one is still in
 * flight.
 */
package com.solrino.kilanovel.tabme.member;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMemberPrivilege;
import com.solrino.base.bean.data.DataMemberRights;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseMemberRights;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.thirdplatform.pay.PayCallback;
import com.solrino.kilanovel.thirdplatform.pay.PayManager;
import com.solrino.kilanovel.thirdplatform.pay.PayResult2;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class MemberRightsPresenter extends BasePresenter<MemberRightsView> {

    private final String TAG = "MemberRightsPresenter";
    private long uid;

    /**
     * Set when an order is created and sent with every tracked payment event, so each event
     * carries the time its purchase began.
     */
    private long startTime;
    private String remindText;
    private String classificationSchema;
    /**
     * This field and selectedGoods are overwritten by each createOrder call, and the pay callbacks
     * read the fields rather than their own copies, so results are reported against the most
     * recent order.
     */
    private int payChannel;
    private DataGoods selectedGoods;
    /**
     * The last user loaded by loadMemberRights. onPaySuccess needs it to choose the message and
     * show the dialog.
     */
    private DataLogin userInfo;

    /**
     * True while a user-cache refresh is running. Both callbacks of requestRefreshUser clear it.
     */
    private boolean requesting = false;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public void parseArguments(Bundle arguments) {
        // Missing keys give uid 0 and a null remindText, the Bundle defaults. A null bundle leaves
        // both fields unchanged.
        if (null != arguments) {
            uid = arguments.getLong("uid");
            remindText = arguments.getString("remind_text");
        }
    }

    public void loadMemberRights() {
        // Failures are ignored, so the view keeps whatever it already shows.
        NetworkManager.getInstance().requestMemberRights(uid, 12L,
                getUI().getPageName(), new ResponseCallback<ResponseMemberRights>() {

                    @Override
                    public void failure(Throwable e) {
                    }

                    @Override
                    public void completed(ResponseMemberRights response) {
                        // Results that arrive after the view has detached are dropped.
                        if (!isViewAttached()) {
                            return;
                        }

                        handleMemberRights(response);
                    }

                    public void handleMemberRights(ResponseMemberRights response) {

                        if (response == null) {
                            return;
                        }
                        DataMemberRights data = response.getData();
                        if (data == null) {
                            return;
                        }
                        userInfo = data.getUserResp();
                        if (userInfo != null) {
                            getUI().updateMemberInfo(userInfo);
                        }

                        List<DataAdv> advList = data.getAdvRespList();
                        if (advList != null) {
                            getUI().updateAdvList(advList);
                        }

                        List<DataGoods> goodsList = data.getGoodsRespList();
                        if (goodsList != null) {
                            getUI().updateGoodsList(goodsList);
                        }

                        // Unlike the other lists, the privilege list goes to the view even when it
                        // is null, after its first schema is saved.
                        List<DataMemberPrivilege> privilegeList = data.getUserPrivilegeList();
                        saveClassificationSchema(privilegeList);
                        getUI().updatePrivilegeList(privilegeList);

                    }
                });

    }

    /**
     * Calls getUI() and goods.getId() right away, so the view must be attached and goods must be
     * non-null. The type argument is passed to the server unchanged.
     */
    public void createOrder(DataGoods goods, int payType, int type) {
        selectedGoods = goods;
        payChannel = payType;
        startTime = System.currentTimeMillis();
        getUI().showWaitingDialog();
        Logger.log(TAG, "start create order, payChannel=" + payType);
        NetworkManager.getInstance().createMemberOrder(type,
                goods.getId(), payType, getUI().getPageName(), new ResponseCallback<ResponseOrder>() {
                    @Override
                    public void failure(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        trackPayError(e != null ? e.getMessage() : "300-create order failure with throwable");
                    }

                    @Override
                    public boolean isDealErrorCode(int errorCode, String errorMsg) {

                        // Error code 79016 shows the already-bought dialog with the server's
                        // message and returns true so the base callback skips it. Every other code
                        // falls through to the default handling.
                        if (getUI() != null && !getUI().isDestoryed() && errorCode == 79016) {
                            Logger.log(TAG, "has already buy by ios can not by android again");
                            getUI().showAlreadyBoughtDialog(errorMsg);
                            return true;
                        }
                        return super.isDealErrorCode(errorCode, errorMsg);
                    }

                    @Override
                    public void completed(ResponseOrder response) {
                        handleOrderResponse(response);
                    }

                    public void handleOrderResponse(ResponseOrder response) {

                        // The waiting dialog is dismissed only while the view is attached, and
                        // before the response is checked, so it closes on both success and error.
                        if (!isViewAttached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();

                        // A null response and an unsuccessful one get the same error message and
                        // tracking.
                        if (response == null || !response.isSuccess()) {
                            Logger.log(TAG, "response is null or not success");
                            showCreateOrderError();
                            trackPayError("300-response is null or not success");
                            return;
                        }

                        DataOrder order = response.getData();
                        if (order == null) {
                            Logger.log(TAG, "order is null");

                            showCreateOrderError();
                            trackPayError("300-dataOrder is null");
                            return;
                        }
                        Logger.log(TAG, "create order success, parse pay params");

                        // Reads the goods from the field rather than from a parameter. The cast
                        // requires the presenter's context to be a BaseActivity.
                        dispatchPay(selectedGoods.isRenewal(), (BaseActivity) getContext(), order, payChannel);
                    }
                });
    }

    /**
     * Any channel other than the four listed makes no pay call and shows and tracks nothing, after
     * the waiting dialog has already closed.
     */
    private void dispatchPay(boolean isRenewal, BaseActivity activity, DataOrder order, int payType) {
        String payParams = order.getPayParams();
        // channels 7 and 18 go through WeChat, 1 and 17 through Alipay
        if (7 == payType || 18 == payType) {
            Logger.log(TAG, "call wechatPay");
            payByWechat(isRenewal, activity, payParams, order);
        } else if (1 == payType || 17 == payType) {
            payByAlipay(isRenewal, activity, payParams, order);
        }
    }

    private void payByAlipay(boolean isRenewal, BaseActivity activity, String payParams, final DataOrder order) {
        try {
            Logger.log(TAG, "call aliPay");
            if (isRenewal) {
                // Contract signing gets an empty callback, so this class neither toasts nor tracks
                // its outcome.
                PayManager.getInstance().signAliPayContract(activity, payParams, new PayCallback() {
                    @Override
                    public void onPayResult(PayResult2 result) {

                    }
                });
            } else {
                PayManager.getInstance().aliPay(activity, payParams, new PayCallback() {
                    @Override
                    public void onPayResult(PayResult2 result) {
                        //handle alipay result
                        handlePayResult(order, result);

                    }
                });
            }

        } catch (Exception e) {
            // Catches exceptions thrown while the PayManager call is being made and tracks them
            // with the exception's message.
            String errMessage = e.getMessage();
            Logger.log(TAG, "alipay excption, error msg is " + errMessage);
            trackPayError("300-alipay exception, e:" + errMessage);
        }
    }

    private void handlePayResult(final DataOrder order, PayResult2 result) {
        // Results that arrive after the view is destroyed are dropped without any toast or
        // tracking.
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }

        // A null result or status shows the cancel toast but is tracked with the same error string
        // family as other failures, not as a user cancel.
        if (result == null || result.getPayStatus() == null) {
            ToastUtils.showToast(getString(R.string.user_cancel));
            Logger.log(TAG, "result is null or resultStatus is null");
            trackPayError("300-result is null or resultStatus is null");
            return;
        }
        // Only SUCCESS goes on to onPaySuccess. Any status not listed lands in default, which
        // tracks the raw result status.
        switch (result.getPayStatus()) {
            case SUCCESS:
                showToast(R.string.pay_success);
                onPaySuccess();
                break;
            case CANCELED:
                showToast(R.string.user_cancel);
                trackPayError("3-user cancel pay");
                break;
            case FAILED:
                showToast(R.string.pay_fail);
                trackPayError("2-user pay failure, errorMsg:" + result.getErrorMsg());
                break;
            default:
                showToast(R.string.network_exception);
                trackPayError("300-user pay exception, resultStatus:" + result.getResultStatus());
                break;
        }
    }

    private void payByWechat(boolean isRenewal, BaseActivity activity, String payParams, final DataOrder order) {
        if (isRenewal) {
            // Contract signing takes no callback here, so its result is not handled in this class.
            PayManager.getInstance().signWechatContract(activity, payParams);
        } else {
            PayManager.getInstance().wechatPay(activity, payParams, new PayCallback() {
                @Override
                public void onPayResult(PayResult2 result) {
                    //wechat handler pay result;
                    handlePayResult(order, result);
                }
            });
        }
    }

    private void showCreateOrderError() {
        if (isViewAttached()) {
            getUI().showMessage(getString(R.string.create_order_fail));
        }
    }

    private void trackPayError(String errMessage) {
        // Nothing is reported until createOrder has set the goods. Each event carries startTime,
        // the goods id, the channel as a string and the message.
        if (null != selectedGoods) {
            EventTracker.getInstance().report(ReportEvent.create(
                    startTime, String.valueOf(selectedGoods.getId()), String.valueOf(payChannel), errMessage));
        }
    }

    private void onPaySuccess() {
        if (isViewAttached() && userInfo != null) {
            String msg = "";
            // A nonzero user type selects the renewal message and zero selects the purchase
            // message. userInfo comes from the load before payment, so it reflects the state
            // before the purchase.
            if (userInfo.getUserType() != 0) {
                msg = getString(R.string.renew_member_success_msg);
            } else {
                msg = getString(R.string.buy_member_success_msg);
            }
            getUI().showVipSuccessDialog(msg);
            getUI().postVipSuccessEvent();
        }
        // The success event is reported whether or not the dialog was shown.
        if (null != selectedGoods) {
            EventTracker.getInstance().report(ReportEvent.create(
                    startTime, String.valueOf(selectedGoods.getId()), String.valueOf(payChannel), "200-success"));
        }
    }

    public void requestRefreshUser() {
        // Calls made while a refresh is running return at once, so only one request is ever in
        // flight.
        if (requesting) {
            return;
        }
        requesting = true;
        NetworkManager.getInstance().refreshUserCache(getUI().getPageName(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void failure(Throwable e) {
                        // The flag is cleared on failure too, so a later call can retry. Only a
                        // completed request notifies the view.
                        requesting = false;
                    }

                    @Override
                    public void completed(ResponseNoData response) {
                        requesting = false;
                        if (getUI() != null && !getUI().isDetached()) {
                            getUI().onBeanGranted();
                        }
                    }
                });
    }

    private boolean isViewAttached() {
        // Checks isDetached, while handlePayResult and isDealErrorCode check isDestoryed instead.
        return getUI() != null && !getUI().isDetached();
    }

    private void saveClassificationSchema(List<DataMemberPrivilege> dataList) {
        // Only the first privilege's schema is kept. A null or empty list, or a null first item,
        // leaves the previous value in place.
        if (dataList != null && dataList.size() > 0) {
            DataMemberPrivilege privilege = dataList.get(0);
            if (privilege != null) {
                classificationSchema = privilege.getClassificationSchema();
            }
        }

    }

    public String getClassificationSchemaValue() {
        return classificationSchema;
    }
}
