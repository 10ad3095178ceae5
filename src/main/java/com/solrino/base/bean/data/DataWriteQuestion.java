/*
 * A snapshot of one question: its id, the asker's uid, nickname and head URL, the answerer's
 * nickname and head URL, the content and a gold price. It is built empty or copied from a
 * DataQuestionBean, and after that only the two head URLs can be replaced.
 */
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

    public DataWriteQuestion() {
    }

    /**
     * The question shown in a room, written into the playback.
     */
    public DataWriteQuestion(DataQuestionBean question) {
        // A null question leaves every field at its default, with the ids and price at 0 and the
        // strings null, rather than throwing.
        if (question == null) {
            return;
        }
        questionId = question.getQuestionId();
        questionUid = question.getQuestionUid();
        questionNickname = question.getQuestionNickname();
        questionHeadUrl = question.getQuestionHeadUrl();
        answerNickname = question.getAnswerNickname();
        answerHeadUrl = question.getAnswerHeadUrl();
        content = question.getContent();
        goldPrice = question.getGoldPrice();
    }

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

    /**
     * Replacing a head URL does not touch the nickname beside it, so the two can fall out of step
     * if only one is updated.
     */
    public void setAnswerHeadUrl(String answerHeadUrl) {
        this.answerHeadUrl = answerHeadUrl;
    }

    public void setQuestionHeadUrl(String questionHeadUrl) {
        this.questionHeadUrl = questionHeadUrl;
    }
}
