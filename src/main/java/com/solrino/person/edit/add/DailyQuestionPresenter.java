/*
 * Fetches the daily question list over the network and drives the view from the response.
 * loadQuestions starts the request. The callback ignores the result once the activity is gone;
 * otherwise it hides loading and shows either the list or the empty view.
 */
package com.solrino.person.edit.add;

import com.solrino.base.bean.data.DailyQuestion;
import com.solrino.base.bean.data.DataDailyQuestionList;
import com.solrino.base.bean.response.ResponseDailyQuestionList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class DailyQuestionPresenter extends BasePresenter<DailyQuestionView> {


    public void loadQuestions() {
        requestQuestions();
    }

    private void requestQuestions() {
        NetworkManager.getInstance().getDailyQuestionList(new ResponseCallback<ResponseDailyQuestionList>() {
            @Override
            public void completed(ResponseDailyQuestionList data) {
                handleResponse(data);
            }

            public void handleResponse(ResponseDailyQuestionList result) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoading();
                DataDailyQuestionList dataDailyQuestionList = result.getData();
                // A response without data returns here with loading already hidden, leaving the
                // empty view and the list unchanged.
                if (dataDailyQuestionList == null) {
                    return;
                }
                List<DailyQuestion> questions = dataDailyQuestionList.getData();
                if (questions != null && questions.size() > 0) {
                    // Once a non-empty list is shown, pull-to-refresh is switched off.
                    getUI().setRefreshEnabled(false);
                    getUI().showEmptyView(false);
                    getUI().showQuestions(dataDailyQuestionList);
                } else {
                    // DailyQuestionActivity does nothing on null, so rows already shown remain;
                    // the empty view is what signals that there are no questions.
                    getUI().showQuestions(null);
                    getUI().showEmptyView(true);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().hideLoading();
                    getUI().showEmptyView(true);
                    getUI().showQuestions(null);
                }

            }


        });
    }
}
