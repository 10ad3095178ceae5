/*
 * Callbacks that DailyQuestionPresenter and DailyQuestionAdapter use to show data, report taps and
 * close the screen.
 */
package com.solrino.person.edit.add;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataDailyQuestionList;

public interface DailyQuestionView extends BaseListView {
    void onItemClick(int position);

    void showQuestions(DataDailyQuestionList data);

    void finishPage();

}
