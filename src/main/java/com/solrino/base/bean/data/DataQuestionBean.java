/*
 * Models a paid question with its asker, answerer, price, payment counts, status, fan group data
 * and optional video. It can be filled field by field or built from a DataWriteQuestion or a
 * DataLiveMsgContent. Each of these two constructors fills only the fields its source offers and
 * leaves the rest at zero or null. Setters exist for the core question fields, so a card can still
 * be edited after it is built.
 */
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
    /**
     * payAmount is a String while amount is a long; they are separate fields, and nothing here
     * converts between them.
     */
    private String payAmount;
    private long payCount;
    private String questionHeadUrl;
    private long questionId;
    /**
     * Stored as a byte, so it can only hold values from -128 to 127.
     */
    private byte questionIsVip;
    private String questionNickname;
    private long questionUid;
    private String roomTitle;
    private int status;
    private String videoUrl;

    public DataQuestionBean() {
    }

    /**
     * A question written into a playback, shown as a question card.
     */
    public DataQuestionBean(DataWriteQuestion question) {
        // A null source returns at once and leaves an empty bean, the same as the no-argument
        // constructor, instead of throwing.
        if (question == null) {
            return;
        }
        // Copies the ids, names, avatars, content and price. answerUid, amount, payCount,
        // createTime, status and the fan group data stay at zero or null.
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
        // A null message likewise yields an empty bean.
        if (msgContent == null) {
            return;
        }
        // The message's question field becomes content. No id is copied, so questionId and
        // questionUid stay zero for beans built this way.
        content = msgContent.question;
        questionNickname = msgContent.questionNickname;
        questionHeadUrl = msgContent.questionHeadUrl;
        answerNickname = msgContent.answerNickname;
        answerHeadUrl = msgContent.answerHeadUrl;
        // The price comes through the getter, while the other values are read straight from public
        // fields.
        goldPrice = msgContent.getGoldPrice();
    }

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

    public long getPayCount() {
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAnswerHeadUrl(String answerHeadUrl) {
        this.answerHeadUrl = answerHeadUrl;
    }

    public void setAnswerNickname(String answerNickname) {
        this.answerNickname = answerNickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setQuestionHeadUrl(String questionHeadUrl) {
        this.questionHeadUrl = questionHeadUrl;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionNickname(String questionNickname) {
        this.questionNickname = questionNickname;
    }

    public void setQuestionUid(long questionUid) {
        this.questionUid = questionUid;
    }
}
