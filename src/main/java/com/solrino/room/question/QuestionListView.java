package com.solrino.room.question;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;

/**
 * Question list view, which adds the price and total updates.
 */
public interface QuestionListView extends BaseListView<DataQuestionBean> {
    void updateLowestPrice(long lowestPrice);

    void showQuestionTotal(DataQuestionList list);

    void confirmLowestPrice(long lowestPrice);

    /**
     * Returns 0 for empty or invalid input.
     */
    int getCustomPrice();

    void updateQuestionTitle();

}
