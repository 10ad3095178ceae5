/*
 * Callbacks from DailyPresenter: the answers to list, and a finished save with its title, content,
 * slot and question id.
 */
package com.solrino.person.edit.daily;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataDailyItem;

import java.util.List;

interface DailyView extends BaseView {
    void showDailyList(List<DataDailyItem> dataDailyItems);

    void onDailySaved(String title, String content, int position, int currentSelectQuestionId);
}
