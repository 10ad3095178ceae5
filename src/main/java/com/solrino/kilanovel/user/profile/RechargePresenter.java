/*
 * Drives the coin recharge screen. It loads the goods list, balance and configuration from
 * NetworkManager, and turns a chosen goods item into a server order that PayManager then pays with
 * WeChat (payType 7) or Alipay (payType 1). purchase stores the goods, pay type and start time in
 * fields that the later order-failure, payment-result and success handlers read for EventTracker
 * reports, so those handlers only make sense after purchase has run. Most callbacks check that the
 * view exists and is not destroyed before using it. Statistics events depend on the view's
 * getChargeFrom value: 1 picks gift_recharge events, 0 picks myresume_mygold events, and any other
 * value logs none.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.error.ErrorCodes;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.WxInstallChecker;
import com.solrino.kilanovel.thirdplatform.pay.PayCallback;
import com.solrino.kilanovel.thirdplatform.pay.PayManager;
import com.solrino.kilanovel.thirdplatform.pay.PayResult2;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.app.ApiVersionUtil;
import com.solrino.library.utils.network.NetworkUtils;

public class RechargePresenter extends BasePresenter<RechargeView> {

    /**
     * Sent as the first argument of every queryGoods call made by this presenter.
     */
    private final int rechargeType = 2;
    /**
     * Goods from the latest purchase call; the failure, cancel and success reports read its id and
     * count.
     */
    private DataGoods selectedGoods;
    /**
     * Pay type from the latest purchase call; it routes the payment SDK in startPay and picks
     * WeChat or Alipay statistics events.
     */
    private int payType;
    /**
     * Time of the latest purchase call in milliseconds, sent with every EventTracker report for
     * that purchase.
     */
    private long payStartTime;

    /**
     * Requests the recharge goods list. When the device is offline it only logs a load failure
     * event and still sends the request, leaving the outcome to the callbacks below.
     */
    public void loadGoods() {
        // Captured before the request so reportLoadResult measures the whole round trip.
        final long startTime = System.currentTimeMillis();
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            if (getUI().getChargeFrom() == 1) {
                StatisticsUtils.onEvent(getContext(), "gift_recharge_loadfailurenetwork");
            } else if (getUI().getChargeFrom() == 0) {
                StatisticsUtils.onEvent(getContext(), "myresume_mygold_loadfailurenetwork");
            }
        }
        NetworkManager.getInstance().queryGoods(rechargeType, 0, 0, "Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleGoods((ResponseGoods) object);
            }

            @Override
            public void failure(Throwable e) {
                getUI().showMessage(null);
            }

            public void handleGoods(ResponseGoods data) {
                // Timing is reported for every completed response, before checking whether the
                // server marked it as successful.
                reportLoadResult(startTime);
                if (data != null && data.isSuccess()) {
                    DataGoodsList goodsList = data.getData();
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showGoods(goodsList.getList());
                    }
                } else {
                    // On an unsuccessful response the server header's message is shown; without a
                    // header nothing is shown.
                    if (getUI() != null && !getUI().isDestoryed()) {
                        if (data != null && data.getBaseHeader() != null) {
                            getUI().showMessage(data.getBaseHeader().getMsg());
                        }
                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    if (code == ErrorCodes.SERVER_ERROR) {
                        if (getUI().getChargeFrom() == 1) {
                            StatisticsUtils.onEvent(getContext(), "gift_recharge_loadfailureserver");
                        } else if (getUI().getChargeFrom() == 0) {
                            StatisticsUtils.onEvent(getContext(), "myresume_mygold_loadfailureserver");
                        }
                        getUI().showToast("[" + code + "]" + msg);
                        return true;
                    }
                }
                return super.isDealErrorCode(code, msg);
            }
        });
    }

    /**
     * Sorts a completed goods load by elapsed time. For example, a start 850 ms ago logs a
     * loadsuccess event, while 1200 ms ago logs a loaddelay event.
     */
    private void reportLoadResult(long startTime) {
        if (getUI() != null && !getUI().isDestoryed()) {
            long duration = System.currentTimeMillis() - startTime;
            // loads taking 1s or longer are reported as delayed
            if (duration < 1000l) {
                if (getUI().getChargeFrom() == 1) {
                    StatisticsUtils.onEvent(getContext(), "gift_recharge_loadsuccess");
                } else if (getUI().getChargeFrom() == 0) {
                    StatisticsUtils.onEvent(getContext(), "myresume_mygold_loadsuccess");
                }
            } else {
                if (getUI().getChargeFrom() == 1) {
                    StatisticsUtils.onEvent(getContext(), "gift_recharge_loaddelay");
                } else if (getUI().getChargeFrom() == 0) {
                    StatisticsUtils.onEvent(getContext(), "myresume_mygold_loaddelay");
                }
            }
        }
    }

    /**
     * Records the goods, pay type and start time, shows the waiting dialog, and asks the server to
     * create an order, which is handed to startPay. Every failure goes to onOrderCreateFailed,
     * which closes the dialog; this includes a successful response that carries no order data.
     */
    public void purchase(final BaseActivity activity, DataGoods goods, final int payType) {
        selectedGoods = goods;
        this.payType = payType;
        // Set before the request so every later report for this purchase shares the same start
        // time.
        payStartTime = System.currentTimeMillis();
        getUI().showWaitingDialog();
        long goodsId = goods.getId();
        NetworkManager.getInstance().createOrder(1, goodsId, payType, -1, "Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleOrder((ResponseOrder) object);
            }

            @Override
            public void failure(Throwable e) {
                onOrderCreateFailed(null);
            }

            public void handleOrder(ResponseOrder data) {
                if (data != null && data.isSuccess()) {
                    DataOrder order = data.getData();
                    if (order != null) {
                        startPay(activity, order, payType);
                    } else {
                        onOrderCreateFailed(order);
                    }
                } else {
                    onOrderCreateFailed(null);
                }
            }
        });

        // The click event is logged once the order request has been issued, whatever its outcome.
        reportPayClick(payType);
    }

    /**
     * Logs which payment button was used: 7 gives the WeChat event, 1 gives the Alipay event, and
     * other types log nothing.
     */
    private void reportPayClick(int payType) {
        if (getUI() != null && !getUI().isDestoryed()) {
            if (7 != payType) {
                if (1 == payType) {
                    if (getUI().getChargeFrom() == 1) {
                        StatisticsUtils.onEvent(getContext(), "gift_recharge_alipayrecharge");
                    } else if (getUI().getChargeFrom() == 0) {
                        StatisticsUtils.onEvent(getContext(), "myresume_mygold_alipayrecharge");
                    }
                }
            } else {
                if (getUI().getChargeFrom() == 1) {
                    StatisticsUtils.onEvent(getContext(), "gift_recharge_wechatrecharge");
                } else if (getUI().getChargeFrom() == 0) {
                    StatisticsUtils.onEvent(getContext(), "myresume_mygold_wechatrecharge");
                }
            }
        }

    }

    /**
     * Passes the server's pay parameters to the SDK that matches payType, and both SDK callbacks
     * end in handlePayResult with the same order. For a pay type other than 7 or 1, neither SDK is
     * called.
     */
    private void startPay(BaseActivity activity, DataOrder order, int payType) {
        String payParams = order.getPayParams();
        if (7 == payType) {
            PayManager.getInstance().wxPay(activity, payParams, new PayCallback() {
                @Override
                public void onPayResult(final PayResult2 payResult) {
                    handlePayResult(order, payResult);
                }
            });
        } else if (1 == payType) {
            // An exception while starting Alipay is reported like a failed order creation, so the
            // waiting dialog closes and a 300 report is tracked.
            try {
                PayManager.getInstance().aliPay(activity, payParams, new PayCallback() {
                    @Override
                    public void onPayResult(final PayResult2 payResult) {
                        handlePayResult(order, payResult);
                    }
                });
            } catch (Exception e) {
                onOrderCreateFailed(order);
            }
        }
    }

    /**
     * Closes the waiting dialog and reacts to the SDK result. Failure and cancel each show a toast
     * and track a report with a reason label, success goes to reportOrderSuccess, and any other
     * status shows a network error toast. A null result or null status is shown as a user cancel,
     * and nothing happens if the view is gone.
     */
    private void handlePayResult(DataOrder order, PayResult2 payResult) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().dismissWaitingDialogIfShowing();
            if (payResult != null && payResult.getStatus() != null) {
                int chargeFrom = getUI().getChargeFrom();
                switch(payResult.getStatus()) {
                    case FAILED:
                        showToast(R.string.pay_fail);
                        EventTracker.getInstance().track(ReportEvent.create(
                                payStartTime,
                                selectedGoods.getId(),
                                order != null ? order.getOrderNo() : "",
                                LoginInfoManager.getInstance().getUid(),
                                payType, selectedGoods.getCount(), "3-用户支付失败"));
                        // In this failure branch any pay type other than 7 is logged with the
                        // Alipay failure event.
                        if (chargeFrom == 1) {
                            if (7 == payType) {
                                StatisticsUtils.onEvent(getContext(), "gift_recharge_wechatrechargefailure");
                            } else {
                                StatisticsUtils.onEvent(getContext(), "gift_recharge_alipayrechargefailure");
                            }
                        } else if (chargeFrom == 0) {
                            if (7 == payType) {
                                StatisticsUtils.onEvent(getContext(), "myresume_mygold_wechatrechargefailure");
                            } else {
                                StatisticsUtils.onEvent(getContext(), "myresume_mygold_alipayrechargefailure");
                            }
                        }
                        break;
                    case SUCCESS:
                        showToast(R.string.pay_success);
                        // Notifies the view and tracks the 200 report before the statistics event
                        // is logged.
                        reportOrderSuccess(order);
                        if (7 == payType) {
                            if (chargeFrom == 1) {
                                StatisticsUtils.onEvent(getContext(), "gift_recharge_wechatrechargesuccess");
                            } else if (chargeFrom == 0) {
                                StatisticsUtils.onEvent(getContext(), "myresume_mygold_wechatrechargesuccess");
                            }
                        } else if (1 == payType) {
                            if (chargeFrom == 1) {
                                StatisticsUtils.onEvent(getContext(), "gift_recharge_alipayrechargesuccess");
                            } else if (chargeFrom == 0) {
                                StatisticsUtils.onEvent(getContext(), "myresume_mygold_alipayrechargesuccess");
                            }
                        }
                        break;
                    case CANCELED:
                        showToast(R.string.user_cancel);
                        EventTracker.getInstance().track(ReportEvent.create(
                                payStartTime,
                                selectedGoods.getId(),
                                order != null ? order.getOrderNo() : "",
                                LoginInfoManager.getInstance().getUid(),
                                payType, selectedGoods.getCount(), "3-用户取消支付"));
                        if (7 == payType) {
                            if (chargeFrom == 1) {
                                StatisticsUtils.onEvent(getContext(), "gift_recharge_wechatrechargecancel");
                            } else if (chargeFrom == 0) {
                                StatisticsUtils.onEvent(getContext(), "myresume_mygold_wechatrechargecancel");
                            }
                        } else if (1 == payType) {
                            if (chargeFrom == 1) {
                                StatisticsUtils.onEvent(getContext(), "gift_recharge_alipayrechargecancel");
                            } else if (chargeFrom == 0) {
                                StatisticsUtils.onEvent(getContext(), "myresume_mygold_alipayrechargecancel");
                            }
                        }
                        break;
                    // Statuses other than FAILED, SUCCESS and CANCELED are treated as a network
                    // problem.
                    default:
                        showToast(R.string.network_exception);
                        break;
                }
            } else {
                ToastUtils.showToast("用户取消");
            }
        }
    }

    /**
     * Shared by every way a purchase can fail before payment. order is null when no order data
     * exists, and that sends an empty order number.
     */
    private void onOrderCreateFailed(DataOrder order) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().showMessage(getString(R.string.create_order_fail));
            getUI().dismissWaitingDialogIfShowing();
            EventTracker.getInstance().track(ReportEvent.create(
                    payStartTime,
                    selectedGoods.getId(),
                    order == null ? "" : order.getOrderNo(),
                    LoginInfoManager.getInstance().getUid(),
                    payType, selectedGoods.getCount(), "300-创建订单失败"));
        }
    }

    /**
     * Tells the view the recharge is done, then tracks the success report with the order number,
     * or an empty string when order is null.
     */
    private void reportOrderSuccess(DataOrder order) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().onRechargeDone();
            EventTracker.getInstance().track(ReportEvent.create(
                    payStartTime,
                    selectedGoods.getId(),
                    order == null ? "" : order.getOrderNo(),
                    LoginInfoManager.getInstance().getUid(),
                    payType, selectedGoods.getCount(), "200-success"));
        }
    }

    /**
     * Fetches the balance, stores it in LoginDataCache and then shows it. On a failure or an
     * unsuccessful response the view only hides its loading state.
     */
    public void loadBalance() {
        NetworkManager.getInstance().queryBalance("Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleBalance((ResponseBalance) object);
            }

            @Override
            public void failure(Throwable e) {
                getUI().hideLoading();
            }

            public void handleBalance(ResponseBalance data) {
                if (data != null && data.isSuccess()) {
                    DataBalance balance = data.getData();
                    LoginDataCache.updateBalance(balance);
                    getUI().showBalance(balance);
                } else {
                    getUI().hideLoading();
                }
            }
        });
    }

    /**
     * Recharge is allowed exactly when WxInstallChecker.isWxAppInstalled returns true for the
     * current context.
     */
    public boolean isRechargeAllowed() {
            return WxInstallChecker.isWxAppInstalled(getContext());
    }

    /**
     * Sends the app version code to fetch the configuration. A successful result is stored in
     * LoginInfoManager even if the view is gone; only the charge-activity flag update needs a live
     * view. Failures are ignored.
     */
    public void loadConfiguration() {
        int versionCode = ApiVersionUtil.getVersionCode(getContext());
        NetworkManager.getInstance().queryConfiguration(versionCode, "Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleConfiguration((ResponseConfiguration) object);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleConfiguration(ResponseConfiguration data) {
                if (data != null && data.isSuccess()) {
                    DataConfiguration configuration = data.getData();
                    if (configuration != null) {
                        LoginInfoManager.getInstance().setDataConfiguration(configuration);
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().setHasChargeAct(configuration.isHasChargeActivity());
                        }
                    }
                }
            }
        });
    }

    /**
     * Launches YouthDialogActivity with the argument 2, only while the hosting activity exists.
     */
    public void showYouthDialog() {
        if (isActivityExist()) {
            YouthDialogActivity.launch(getContext(), 2);
        }
    }
}
