/*
 * Fetches the test question data and hands it to the view. A failed request is retried until three
 * failures in total, after which a network-failure toast is shown.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.bean.data.DataTestQuestion;
import com.solrino.base.bean.response.ResponseTestQuestion;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;

public class GuideTestPresenter extends BasePresenter<GuideTestView> {

    private static final int MAX_RETRY = 3;

    /**
     * Counts failures over the presenter's lifetime; it is only ever incremented.
     */
    private int retryCount = 0;

    public void loadTestQuestions() {
        getUI().showWaitingDialog();

        NetworkManager.getInstance().getTestQuestions(getUI().getPageName(),
                new ResponseCallback<ResponseTestQuestion>() {
            @Override
            public void completed(ResponseTestQuestion response) {
                onQuestionsLoaded(response);
            }

            void onQuestionsLoaded(ResponseTestQuestion response) {
                // Once the activity is destroyed, results are dropped without touching the view.
                if (isActivityDestoryed()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();

                // A response that is unsuccessful or has no data only closes the dialog.
                if (response.isSuccess()&& null != response.getData()) {
                    DataTestQuestion data = response.getData();
                    getUI().showQuestion(data);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityDestoryed()) {
                    return;
                }

                // Failures 1 and 2 call loadTestQuestions again, which reshows the dialog. The
                // third failure stops with the toast.
                retryCount++;
                if (retryCount >= MAX_RETRY) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(getString(R.string.get_data_fail_check_net));
                } else {
                    loadTestQuestions();
                }
            }
        });
    }
}
