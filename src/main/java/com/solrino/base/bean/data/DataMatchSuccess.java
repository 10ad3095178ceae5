package com.solrino.base.bean.data;

import java.util.List;

public class DataMatchSuccess implements BaseData {

    private String matchSuccessDesc;
    private List<?> answer;
    private String dailyQuestion;
    private String content;

    public String getMatchSuccessDesc() {
        return matchSuccessDesc;
    }

    public List<?> getAnswer() {
        return answer;
    }

    public String getDailyQuestion() {
        return dailyQuestion;
    }

    public String getContent() {
        return content;
    }
}
