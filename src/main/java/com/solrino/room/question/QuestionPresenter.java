/*
 * Drives question creation for a viewer. It checks the entered text and price against the room's
 * lowest price and suggests prices, then submits the question and, on success, creates an order
 * for it. A submitting flag blocks a second submission until the current request chain ends, and
 * every outcome clears it. One log record is reused across attempts: each submission stamps its
 * start and room fields, and recordLog stamps the end and reports it on the error paths. Results
 * go back through QuestionCreateView.
 */
package com.solrino.room.question;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.SubmitQuestionData;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseSubmitQuestion;
import com.solrino.base.log.EventTracker;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

public class QuestionPresenter extends
        com.solrino.base.mvp.BasePresenter<QuestionCreateView> {
    /**
     * Floor used by checkQuestionInput and suggestPrice; set through setLowestPrice and reloaded
     * after a 5405 reply.
     */
    private long lowestPrice;

    /**
     * True from the start of submitQuestion until its request chain ends; a call made in between
     * returns at once.
     */
    private boolean submitting = false;

    /**
     * Created on the first submission and reused; its name stays fixed while the start time, room,
     * price and uid are overwritten each time.
     */
    private DataLogcenterM logRecord;
    /**
     * Id of the last submitted question; resetQuestionId sets it back to 0.
     */
    private long questionId;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
    }

    /**
     * 提交问题
     *
     * @param question  问题内容
     * @param uid       主播id
     * @param nickName  主播昵称
     * @param roomId    房间号
     * @param price     问题价格
     * @param textcolor 文字颜色
     */
    public void submitQuestion(final BaseActivity activity, final long roomId, final int roomStatus, String question,
                               final long uid, final String nickName, final long price, final String textcolor, final int advideId) {
        if (submitting) {
            return;
        }

        submitting = true;
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLoginData();

        final long currentUID;

        if (dataLogin != null) {
            currentUID = dataLogin.getUid();
        } else {
            // With no login data, nothing is sent and submitting is cleared.
            submitting = false;
            return;
        }
        if (logRecord == null) {
            logRecord = new DataLogcenterM();
            logRecord.setName("questionBuild");
        }
        // The start time is stamped before the request so that recordLog can compute the duration.
        logRecord.setTb(System.currentTimeMillis());
        logRecord.setRoomid(String.valueOf(roomId));
        logRecord.setRoomStatus(String.valueOf(roomStatus));
        logRecord.setQuestionPrice(price);
        logRecord.setUid(String.valueOf(currentUID));

        String userNickName = dataLogin.getNickname();

        // Sends the host's uid and name together with the caller's own, taken from the login data.
        NetworkManager.getInstance().requestSubmitQuestion(roomId, question, uid, nickName, currentUID, userNickName, price, textcolor, "Android_CreateNewQuestionActivity",
                new com.solrino.base.network.ResponseCallback<ResponseSubmitQuestion>() {
                    @Override
                    public void failure(Throwable throwable) {
                        submitting = false;
                        recordLog("提交问题:" + throwable.getMessage(), 300);

                    }

                    @Override
                    public void completed(ResponseSubmitQuestion responseSubmitQuestion) {
                        // Code 5405 is checked before isSuccess: the lowest price is reloaded, the
                        // server message is shown and logged, and no order is made.
                        if (responseSubmitQuestion != null && responseSubmitQuestion.getBaseHeader().getCode() == 5405) {
                            loadLowestPrice(roomId);
                            String msg = responseSubmitQuestion.getBaseHeader().getMsg();
                            getUI().showToast(msg);
                            recordLog(msg, 5405);
                            submitting = false;
                            return;
                        }

                        // Only a success with data goes on to the order step, which keeps
                        // submitting set until its own callback clears it.
                        if (responseSubmitQuestion != null && responseSubmitQuestion.isSuccess()) {
                            SubmitQuestionData data = responseSubmitQuestion.getData();
                            if (data != null) {
                                questionId = data.getId();
                                logRecord.setQuestionId(String.valueOf(questionId));
                                createQuestionOrder(activity, data.getId(), advideId);
                            } else {
                                submitting = false;
                                showErrorToast(R.string.submit_question_failure);
                            }
                        } else {
                            String msg = "提交问题失败";
                            int code = 0;
                            submitting = false;
                            showErrorToast(R.string.submit_question_failure);
                            // Without a header, the log gets the default message and code 0.
                            if (responseSubmitQuestion != null && responseSubmitQuestion.getBaseHeader() != null) {
                                msg = responseSubmitQuestion.getBaseHeader().getMsg();
                                code = responseSubmitQuestion.getBaseHeader().getCode();
                            }
                            recordLog(msg, code);
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Returns true only for 5405, the code completed() handles itself.
                        return code == 5405;
                    }
                });
    }

    /**
     * Stamps the end time and joins code and message with a dash, so code 300 and message x give
     * 300-x, which Uri.encode then encodes; then it reports the record. logRecord must exist, so
     * only callbacks started by submitQuestion call this.
     */
    private void recordLog(String msg, int code) {
        logRecord.setTe(System.currentTimeMillis());
        logRecord.setDuration(logRecord.getTe() - logRecord.getTb());
        String msgUrlEncode = Uri.encode(code + "-" + msg, "UTF-8");
        logRecord.setResult(msgUrlEncode);
        EventTracker.getInstance().report(logRecord);
    }



    /**
     * Rejects empty text first, then money outside lowestPrice to 1000000 inclusive, then any
     * price DensityUtils.isValidPrice refuses; each failure shows a toast and returns false. With
     * a floor of 200, 150 and 1000001 fail while 200 passes the range check.
     */
    public boolean checkQuestionInput(int money, String question) {
        if (TextUtils.isEmpty(question)) {
            getUI().showToast(getString(R.string.ask_anchor_empty_content));
            return false;
        }
        if (money < lowestPrice || money > 1000000) {
            // A floor of exactly 1000000 leaves one valid price, so a fixed message replaces the
            // formatted one.
            if (lowestPrice == 1000000) {
                getUI().showToast(getString(R.string.please_imput_one_hundred_thousand));
            } else {
                getUI().showToast(String.format(getString(R.string.ask_anchor_error_money), lowestPrice));
            }
            return false;
        }

        if (!DensityUtils.isValidPrice(money)) {
            ToastUtils.show(getString(R.string.price_compatiable));
            return false;
        }
        return true;
    }


    private void createQuestionOrder(BaseActivity activity, final long questionId, int advideId) {
        // Both callbacks clear submitting; a successful order with data only hides the loading
        // view, and only a failed request is logged.
        NetworkManager.getInstance().requestCreateOrder(14, questionId, advideId, "Android_CreateNewQuestionActivity",
                new com.solrino.base.network.ResponseCallback<ResponseOrder>() {
                    @Override
                    public void failure(Throwable throwable) {
                        submitting = false;
                        showErrorToast(R.string.create_question_order_failure);
                        recordLog("创建问题订单失败", 300);
                    }

                    @Override
                    public void completed(ResponseOrder responseOrder) {
                        if (responseOrder != null && responseOrder.isSuccess()) {
                            DataOrder dataOrder = responseOrder.getData();
                            if (dataOrder != null) {
                                getUI().hideLoading();
                            } else {
                                showErrorToast(R.string.create_question_order_failure);
                            }
                        } else {
                            showErrorToast(R.string.create_question_order_failure);
                        }
                        submitting = false;
                    }
                });
    }

    private void showErrorToast(int code) {
        // Skips the message when the view is gone or destroyed.
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().showErrorMessage(getString(code));
        }
    }


    /**
     * 返回插入的列表的位置
     */
    public int findInsertIndex(int money, List<Integer> list) {
        // Returns the first index whose value is below money, so a list in descending order stays
        // sorted after inserting there. With [500, 300, 100] and 400 it returns 1; a null or empty
        // list gives 0, and no smaller value gives the size.
        if (list == null || list.size() == 0) {
            return 0;
        }
        int count = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) < money) {
                return i;
            }
        }
        return count;
    }

    /**
     * 自定义输入建议的报价
     */
    public int suggestPrice(List<Integer> list) {
        // A floor at or above 1000000 is returned as is. With no list, a floor of 0 gives 100 and
        // any other floor gives itself. Otherwise the floor wins if it exceeds the first listed
        // price; if not, that price plus 100 is suggested unless it is already 1000000 or more, so
        // a floor of 200 and [500, 300] give 600.
        if (lowestPrice >= 1000000) {
            return (int) lowestPrice;
        }
        if (list == null || list.size() == 0) {
            if (lowestPrice == 0) {
                return (int) lowestPrice + 100;
            }
            return (int) lowestPrice;
        }
        if (lowestPrice > list.get(0)) {
            return (int) lowestPrice;
        }
        int firstCommonPrice = list.get(0);
        if (firstCommonPrice < 1000000) {
            firstCommonPrice += 100;
        }
        return firstCommonPrice;
    }

    public void resetQuestionId() {
        if (questionId != 0) {
            questionId = 0;
        }
    }

    public void setLowestPrice(long lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    private void loadLowestPrice(long roomId) {
        // A failed request is ignored; a reply with data updates both the stored floor and the
        // view.
        NetworkManager.getInstance().requestLowestPrice(roomId, "Android_CreateNewQuestionActivity",
                new com.solrino.base.network.ResponseCallback<ResponseLowestPrice>() {
                    @Override
                    public void failure(Throwable throwable) {
                    }

                    @Override
                    public void completed(ResponseLowestPrice responseLowestPrice) {
                        if (responseLowestPrice != null && responseLowestPrice.getData() != null) {
                            setLowestPrice(responseLowestPrice.getData().getQuestionFloorGoldPrice());
                            getUI().showLowestPrice((responseLowestPrice.getData().getQuestionFloorGoldPrice()));
                        }
                    }
                });
    }
}
