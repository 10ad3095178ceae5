package com.solrino.base.bean.data;

public class DataWriteQuestion implements BaseData {
    private String answerHeadUrl;
    private String answerNickname;
    private String content;
    private int goldPrice;
    private String questionHeadUrl;
    private long questionId;
    private String questionNickname;
    private long questionUid;

    public String getAnswerHeadUrl() {
        return answerHeadUrl;
    }

    public String getAnswerNickname() {
        return answerNickname;
    }

    public String getContent() {
        return content;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getQuestionHeadUrl() {
        return questionHeadUrl;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getQuestionNickname() {
        return questionNickname;
    }

    public long getQuestionUid() {
        return questionUid;
    }
}
