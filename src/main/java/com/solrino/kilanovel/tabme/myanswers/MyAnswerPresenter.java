/*
 * Pages through a question list from the network and keeps every loaded page in one list that it
 * hands to the view. refresh resets to page 1, and a successful first page replaces the list.
 * loadMore appends the next page. type and queryType select which list the server returns, so the
 * same presenter can serve more than one screen.
 */
package com.solrino.kilanovel.tabme.myanswers;

import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回答列表
 */

public class MyAnswerPresenter extends BasePresenter<MyAnswerView> {
    private final String tag = "MyAnswerPresenter";
    /**
     * 1-based page of the most recent request. With pageSize 20, page 3 covers items 41 to 60.
     */
    private int page = 1;
    private int pageSize = 20;
    private int type = 3;
    /** The list asked for: 2 (the default) for the answers screen, 1 for the my-questions tabs. */
    private int queryType = 2;
    private List<DataQuestionBean> questions = new ArrayList<>();

    public MyAnswerPresenter() {
    }

    public MyAnswerPresenter(int type, int queryType) {
        this.type = type;
        this.queryType = queryType;
    }

    public void refresh(){
        // Going back to page 1 makes handleQuestions clear the accumulated list before adding the
        // new results.
        page = 1;
        requestQuestions();
    }

    /**
     * The page number advances before the request and is rolled back if the request fails, so a
     * failed load-more asks for the same page next time.
     */
    public void loadMore(){
        if(getUI() == null || getUI().isDestoryed()){
            return;
        }
        page++;
        requestQuestions();
    }
    private void requestQuestions(){
        NetworkManager.getInstance().getQuestionList(type,0L,queryType,page,pageSize,
                MyAnswerActivity.STATISTIC_TAG, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleQuestions((ResponseQuestionList) data);
            }

            @Override
            public void failure(Throwable error) {
                // Never drops below 1, so a failed refresh still asks for page 1 next time. A
                // failure shows no toast, it only stops the indicators.
                if(page > 1){
                    page--;
                }
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().finishLoading();
            }

            public void handleQuestions(ResponseQuestionList  questionList){
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().finishLoading();
                if(questionList != null){
                    DataQuestionList questionData = questionList.getData();
                    if(questionData != null) {
                        List<DataQuestionBean> questions = questionData.getData();
                        if(questions != null){
                            if(questions.size() > 0){
                                // Page 1 replaces the list and later pages append to it. After two
                                // full pages, the view gets 40 items.
                                if(page == 1){
                                    MyAnswerPresenter.this.questions.clear();
                                }
                                MyAnswerPresenter.this.questions.addAll(questions);
                                getUI().setLoadMoreEnabled(true);
                            }else{
                                // An empty page turns load-more off and leaves the accumulated
                                // list unchanged.
                                getUI().setLoadMoreEnabled(false);
                            }
                            getUI().showQuestions(MyAnswerPresenter.this.questions);

                        }
                    }
                }else{
                    // Only a null response gets a toast. A null data block or list ends silently
                    // after finishLoading.
                    getUI().showToast2(getString(R.string.get_question_list_failed));
                }
            }
        });
    }

}
