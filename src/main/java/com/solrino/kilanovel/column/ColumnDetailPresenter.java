/*
 * Loads a column's details for the screen and runs the purchase of that column. requestColumnInfo
 * fetches the info, hands it to the view and keeps its price. createOrder first stores the start
 * time, pay type and column id, then asks the server for an order and passes the order's pay
 * params to the WeChat or Alipay flow chosen by pay type. Every failure path and every payment
 * outcome shows a toast and reports an event built from those stored fields. Price is only filled
 * by requestColumnInfo, so reports made before the info arrives carry 0.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseColumnInfo;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.thirdplatform.pay.PayCallback;
import com.solrino.kilanovel.thirdplatform.pay.PayManager;
import com.solrino.kilanovel.thirdplatform.pay.PayResult2;

public class ColumnDetailPresenter extends BasePresenter<ColumnView>{

    /**
     * Set at the start of each createOrder call and sent with every later report as the start of
     * that purchase attempt.
     */
    private long    startTime;
    private long    columnId;
    /**
     * Written only from a successful info response; stays 0.0 until then and keeps the last loaded
     * value across orders.
     */
    private double  price;
    private int     payType;

    /**
     * A failed request is ignored: the view is not told and nothing is reported.
     */
    public void requestColumnInfo(long column_id){
        NetworkManager.getInstance().getColumnInfo(column_id, "Android_ColumnDetailActivity", new ResponseCallback() {
            @Override
            public void completed(Object r) {
                ResponseColumnInfo response = (ResponseColumnInfo) r;
                onColumnInfoLoaded(response);
            }

            public void onColumnInfoLoaded(ResponseColumnInfo response) {
                // Skips the update when the view is gone or destroyed, so a late response does not
                // touch a dead screen; the price is then not updated either.
                if (null != response && response.isSuccess() && getUI() != null && !getUI().isDestoryed()){
                    DataColumnInfo data = response.getData();
                    getUI().showColumnInfo(data);
                    if (data != null){
                        price = data.getPrice();
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    public void createOrder(final int orderType, final long columnId) {
        // These fields are stored before the request because reportPayLog reads them later from
        // the callbacks; a second call overwrites them for any attempt still in flight.
        startTime = System.currentTimeMillis();
        payType = orderType;
        this.columnId = columnId;
        // Order kind 8 and 0L are passed as they stand; the pay type and column id come from the
        // caller.
        NetworkManager.getInstance().createOrder(8, columnId,
                orderType, 0L, "Android_ColumnDetailActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object r) {
                        ResponseOrder response = (ResponseOrder) r;
                        onOrderResult(response);
                    }


                    public void onOrderResult(ResponseOrder response) {
                        if (null != response && response.isSuccess()) {
                            DataOrder order = response.getData();
                            if (null != order) {
                                // The view must be a ColumnDetailActivity, because it is cast here
                                // to serve as the activity for the payment SDK.
                                startPay((ColumnDetailActivity) getUI(), order, orderType);
                            } else {
                                // A success header with no order data is still a failure; the
                                // report text is the header code and message joined by a dash,
                                // e.g. code 500 and msg "busy" give "500-busy".
                                showPayFailed();
                                BaseHeader header = response.getBaseHeader();
                                if (null != header) {
                                    String desc = header.getCode() + "-" + header.getMsg();
                                    reportPayLog(desc);
                                }
                            }
                        } else {
                            showPayFailed();
                            if (null != response) {
                                BaseHeader header = response.getBaseHeader();
                                if (null != header) {
                                    String desc = header.getCode() + "-" + header.getMsg();
                                    reportPayLog(desc);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        showPayFailed();
                        if (null != e) {
                            // Network failures are reported under code 300 followed by the
                            // exception message, e.g. "300-timeout".
                            String desc = 300 + "-" + e.getMessage();
                            reportPayLog(desc);
                        }
                    }
                });
    }

    private void startPay(BaseActivity activity, DataOrder order, int payType) {
        String payParams = order.getPayParams();
        // Pay type 7 goes to WeChat and 1 to Alipay; any other value starts no payment, shows no
        // toast and sends no report.
        if (7 == payType) {
            PayManager.getInstance().payWechat(activity, payParams, new PayCallback() {
                @Override
                public void onPayResult(PayResult2 result) {
                    ColumnDetailPresenter.this.onPayResult(result);
                }
            });
        } else if (1 == payType) {
            // Only the Alipay call is wrapped: if it throws, the user sees the failure toast and a
            // fixed "300-alipay exception" report is sent.
            try {
                PayManager.getInstance().payAlipay(activity, payParams, new PayCallback() {
                    @Override
                    public void onPayResult(PayResult2 result) {
                        ColumnDetailPresenter.this.onPayResult(result);
                    }
                });
            } catch (Exception e) {
                showPayFailed();
                reportPayLog("300-alipay exception");
            }

        }
    }

    private void onPayResult(PayResult2 result) {
        // A missing result or status is treated as a cancel, with a literal toast and no report.
        if (null == result || null == result.getStatus()) {
            ToastUtils.show("用户取消");
            return;
        }

        // Each known status shows its own toast and report; only SUCCESS also hides the loading
        // indicator.
        switch (result.getStatus()) {
            case CANCELED:// 用户取消
                showToast(R.string.user_cancel);
                reportPayLog("3-用户取消支付");
                break;
            case FAILED://用户支付失败
                showToast(R.string.pay_fail);
                reportPayLog("2-用户支付失败");
                break;
            case SUCCESS:
                showToast(R.string.pay_success);
                getUI().hideLoading();
                reportPayLog("200-success");
                break;
        }
    }

    private void showPayFailed(){
        showToast(R.string.pay_fail);
    }

    private void reportPayLog(String result){
        // Every report combines the result text with the fields stored by createOrder and
        // requestColumnInfo.
        EventTracker.getInstance().track(ReportEvent.create(startTime,columnId,price,payType,result));
    }
}
