/*
 * Holds the fields parsed from a live message's content. Some are public and read directly, others
 * only through getters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLiveMsgContent implements BaseData {

    private boolean oldImVersion;
    private DataUIContent uc;
    /**
     * Public and also has a getter, so it can be read either way and written directly.
     */
    public String question;
    private int goldPrice;
    private long id;
    private String nickname;
    private String micReason;
    private long micPrice;
    /**
     * A public list with no getter, so callers reach ml directly; null until assigned.
     */
    public List<DataMicBean> ml;
    public String answerHeadUrl;
    public String questionHeadUrl;
    public String picUrl;
    public String questionNickname;
    public String answerNickname;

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
