/*
 * A snapshot of one mic seat: id, role, nickname, reason, price, diamond count and status. It is
 * built empty or copied field by field from a DataMicBean, and after that only id and micStatus
 * can change.
 */
package com.solrino.base.bean.data;

public class DataWriteMicInfo implements BaseData {
    private long diamond;
    private long id;
    private long micPrice;
    private String micReason;
    private int micStatus;
    private String nickname;
    private int role;

    public DataWriteMicInfo() {
    }

    /**
     * A guest on the mic, written into the playback.
     */
    public DataWriteMicInfo(DataMicBean bean) {
        // A null bean gives an object with every number at 0 and every string null, instead of
        // throwing.
        if (bean == null) {
            return;
        }
        id = bean.getId();
        role = bean.getRole();
        nickname = bean.getNickname();
        micReason = bean.getMicReason();
        micPrice = bean.getMicPrice();
        // getDiamond can return null, and unboxing that would throw. The check stores 0 instead,
        // so a bean with no diamond value copies as 0.
        diamond = bean.getDiamond() == null ? 0 : bean.getDiamond();
        micStatus = bean.getMicStatus();
    }

    public long getDiamond() {
        return diamond;
    }

    public long getId() {
        return id;
    }

    public long getMicPrice() {
        return micPrice;
    }

    public String getMicReason() {
        return micReason;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRole() {
        return role;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }
}
