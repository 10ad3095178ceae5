/*
 * Callbacks the question-list presenter drives: it pushes the list, totals and lowest price,
 * controls the swipe indicators and gestures, refreshes the tab title and reads the price typed
 * into the host dialog.
 */
package com.solrino.room.question;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;

import java.util.List;

public interface QuestionListView extends BaseView {
    void showEmptyView();

    void showList(List<DataQuestionBean> list);

    void finishRefreshAndLoad();

    void setLoadMoreEnable(boolean canLoad);

    void setRefreshEnable(boolean canRefresh);

    void updateLowestPrice(long lowestPrice);

    void showQuestionTotal(DataQuestionList list);

    void confirmLowestPrice(long lowestPrice);

    int getCustomPrice();

    void updateQuestionTitle();

}
