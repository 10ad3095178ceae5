package com.solrino.base.bean.data;

public class DataQuestionBean implements BaseData {
    private long amount;
    private String answerHeadUrl;
    private String answerNickname;
    private long answerUid;
    private String content;
    private long createTime;
    private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;
    private FansGroupResp fansGroupResp;
    private int goldPrice;
    private String payAmount;
    private int payCount;
    private String questionHeadUrl;
    private long questionId;
    private byte questionIsVip;
    private String questionNickname;
    private long questionUid;
    private String roomTitle;
    private int status;

    public long getAmount() {
        return amount;
    }

    public String getAnswerHeadUrl() {
        return answerHeadUrl;
    }

    public String getAnswerNickname() {
        return answerNickname;
    }

    public long getAnswerUid() {
        return answerUid;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
        return fansGroupLevelInfoResp;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public int getPayCount() {
        return payCount;
    }

    public String getQuestionHeadUrl() {
        return questionHeadUrl;
    }

    public long getQuestionId() {
        return questionId;
    }

    public byte getQuestionIsVip() {
        return questionIsVip;
    }

    public String getQuestionNickname() {
        return questionNickname;
    }

    public long getQuestionUid() {
        return questionUid;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public int getStatus() {
        return status;
    }

    public DataQuestionBean() {
    }

    /**
     * A question written into a playback, shown as a question card.
     */
    public DataQuestionBean(DataWriteQuestion question) {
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

    /**
     * A question carried by a live message.
     */
    public DataQuestionBean(DataLiveMsgContent msgContent) {
        if (msgContent == null) {
            return;
        }
        content = msgContent.question;
        questionNickname = msgContent.questionNickname;
        questionHeadUrl = msgContent.questionHeadUrl;
        answerNickname = msgContent.answerNickname;
        answerHeadUrl = msgContent.answerHeadUrl;
        goldPrice = msgContent.getGoldPrice();
    }
}
