package com.solrino.base.bean.data;

public class DataLiveMsgContent implements BaseData {

    private boolean oldImVersion;
    private DataUIContent uc;
    private String question;
    private int goldPrice;
    private long id;
    private String nickname;
    private String micReason;
    private long micPrice;

    public boolean isOldImVersion() {
        return oldImVersion;
    }

    public DataUIContent getUc() {
        return uc;
    }

    public String getQuestion() {
        return question;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMicReason() {
        return micReason;
    }

    public long getMicPrice() {
        return micPrice;
    }
}
