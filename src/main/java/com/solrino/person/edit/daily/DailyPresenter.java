/*
 * Runs the two network calls of the daily edit screen: loading answers for one question, and
 * saving the edited answer into the user's character data. Every callback checks isActivityExist
 * before it touches the view. saveDaily changes the given list entry in place and sends the whole
 * list. On success it reports title, content, slot and pendingQuestionId to the view, which closes
 * the screen. Unchanged content skips the request.
 */
package com.solrino.person.edit.daily;

import android.text.TextUtils;

import com.solrino.base.bean.data.DailyQuestion;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserDaily;
import com.solrino.base.bean.response.ResponseDailyList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

class DailyPresenter extends BasePresenter<DailyView> {

    /**
     * Question id of the last save that came with a question. It is -1 until then and is not reset
     * between saves, so a later save without a question reports the earlier id.
     */
    int pendingQuestionId = -1;

    public void loadDailyList(int questionId) {
        // questionId is -1 when the screen had neither a question nor a filled slot.
        NetworkManager.getInstance().queryDailyList(getUI().getPageName(), questionId, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseDailyList responseData = (ResponseDailyList) data;
                onDailyListLoaded(responseData);
            }

            // A failed load leaves the list as it was.
            @Override
            public void failure(Throwable throwable) {

            }

            public void onDailyListLoaded(ResponseDailyList responseData) {
                // Stops on a missing or unsuccessful response, or once the activity is gone.
                if (responseData == null || !responseData.isSuccess() || !isActivityExist()) {
                    return;
                }

                if (responseData.getData() != null) {
                    getUI().showDailyList(responseData.getData().getData());
                }
            }
        });
    }

    void saveDaily(List<UserDaily> daily, DailyQuestion question, int position, String title, String content) {
        // Needs a list with a non-null entry at position; otherwise nothing happens and no waiting
        // dialog is shown.
        if (daily != null && daily.size() > position && daily.get(position) != null) {
            UserDaily dailyItem = daily.get(position);
            // Unchanged text reports the save at once with id -1, with no request and no waiting
            // dialog.
            if (TextUtils.equals(content, dailyItem.getContent())) {
                getUI().onDailySaved(title, content, position, -1);
                return;
            }
            getUI().showWaitingDialog();
            if (question != null) {
                // Kept in the field so the success callback below can report it.
                pendingQuestionId = question.getId();
                dailyItem.setQuestion(question.getQuestion())
                        .setContent(content)
                        .setId(pendingQuestionId)
                        .setNum(position + 1);
                daily.set(position, dailyItem);
            } else if (position < daily.size() && daily.get(position) != null) {
                // Without a question, the entry keeps its own id and takes the shown title as its
                // question.
                daily.get(position).setContent(content).setQuestion(title);
            }

            UserCharacterResp characterResp = new UserCharacterResp();
            // The full list goes to the server, not just the edited entry.
            characterResp.setDaily(daily);
            NetworkManager.getInstance().updateUserCharacter(getUI().getPageName(),
                    ServiceHub.getInstance().getAccountService().getUid(), 1,
                    characterResp, new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            ResponseNoData responseData = (ResponseNoData) data;
                            onDailySaveResult(responseData);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            // On failure only the dialog closes; the screen stays open for another
                            // try.
                            if (isActivityExist())
                            getUI().dismissWaitingDialogIfShowing();
                        }

                        public void onDailySaveResult(ResponseNoData responseData) {
                            if (isActivityExist()) {
                                getUI().dismissWaitingDialogIfShowing();
                                // Only a successful response counts as saved.
                                if (responseData != null && responseData.isSuccess()) {
                                    getUI().onDailySaved(title, content, position, pendingQuestionId);
                                }
                            }
                        }
                    });
        }
    }
}
