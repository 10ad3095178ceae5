/*
 * Callbacks MyAnswerPresenter uses to drive the list screen: stopping the swipe indicators,
 * toggling refresh and load-more, and showing results and messages.
 */
package com.solrino.kilanovel.tabme.myanswers;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQuestionBean;

import java.util.List;

/**
 * 我的回答列表
 */

public interface MyAnswerView extends BaseView {


    void finishLoading();

    void showToast2(String text);

    void showQuestions(List<DataQuestionBean> questions);
    void setRefreshEnabled(boolean enabled);
    void setLoadMoreEnabled(boolean enabled);
}
