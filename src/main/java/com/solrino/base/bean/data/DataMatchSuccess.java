/*
 * Holds a match-success description, a list of answers each marked right or not, a daily question
 * and content text, all read through getters only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMatchSuccess implements BaseData {

    private String matchSuccessDesc;
    private List<DataMatchSuccessAnswer> answer;
    private String dailyQuestion;
    private String content;

    public String getMatchSuccessDesc() {
        return matchSuccessDesc;
    }

    public List<DataMatchSuccessAnswer> getAnswer() {
        return answer;
    }

    public String getDailyQuestion() {
        return dailyQuestion;
    }

    public String getContent() {
        return content;
    }
}
