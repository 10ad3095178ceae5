/*
 * View callbacks the question-creation presenter uses for errors, loading and the price floor.
 */
package com.solrino.room.question;

import com.solrino.base.BaseView;

public interface QuestionCreateView extends BaseView {
    void showErrorMessage(String error);
    void hideLoading();

    void showLowestPrice(long lowestPrice);
}
