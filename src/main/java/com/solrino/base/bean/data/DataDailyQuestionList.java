/*
 * A list of daily questions with a title string and a tip string. Nothing here assigns them, so
 * each may be null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDailyQuestionList implements BaseData {

    private List<DailyQuestion> data;
    private String dailyQuestionTitle;
    private String dailyQuestionTip;

    public List<DailyQuestion> getData() {
        return data;
    }

    public String getDailyQuestionTitle() {
        return dailyQuestionTitle;
    }

    public String getDailyQuestionTip() {
        return dailyQuestionTip;
    }
}
