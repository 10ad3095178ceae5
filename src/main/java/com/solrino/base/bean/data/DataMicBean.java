/*
 * Describes one mic guest: identity, role, mic status, price, paid flag and intimacy, plus UI-side
 * state such as loadingUid and customStatus. It extends DataQuestionBean. It can be built from a
 * DataWriteMicInfo, which copies seven fields and leaves the rest at their defaults. micStatus
 * takes the MIC_STATUS_ values, and the MIC_LIST_STATUS_ constants describe the state of the guest
 * list. Equality rests on id alone.
 */
package com.solrino.base.bean.data;

public class DataMicBean extends DataQuestionBean {
    /**
     * 麦上嘉宾正常状态
     */
    public static final int MIC_STATUS_IDEL = 0;
    /**
     * 麦上嘉宾静麦
     */
    public static final int MIC_STATUS_MUTE = 1;
    /**
     * 麦上嘉宾断开麦上
     */
    public static final int MIC_STATUS_CLOSE = 2;

    /**
     * 麦上嘉宾列表当前状态 初始状态，正常
     */
    public static final int MIC_LIST_STATUS_IDLE = 0;
    /**
     * 麦上嘉宾列表当前状态 正加载中
     */
    public static final int MIC_LIST_STATUS_LOADING = 1;
    /**
     * 麦上嘉宾列表当前状态 上麦中
     */
    public static final int MIC_LIST_STATUS_ON_MIC = 2;
    private int role;
    private int onMicSequence;
    private long loadingUid;//当前正在请求上麦用户的uid
    private int customStatus;//UI上的用户状态
    private long id;
    private String nickname;
    private String micReason;
    private long micPrice;
    /**
     * Boxed Long, so it stays null until set. setDiamond takes a primitive long and autoboxes it.
     */
    private Long diamond;
    private int micStatus;
    private long hostUid;
    private long communicateId;
    /**
     * setMicPrice writes 1 when the price is above zero and 0 otherwise. setIsPaid can still
     * overwrite it on its own.
     */
    private int isPaid;
    private long requestTime;
    private int intimacy; //麦位亲密度
    private boolean isFansBuyGroup;

    public DataMicBean() {
    }

    /**
     * dataWriteMicInfo must not be null. micPrice is assigned directly rather than through
     * setMicPrice, so isPaid stays 0 here even when the copied price is positive.
     */
    public DataMicBean(DataWriteMicInfo dataWriteMicInfo) {
        this.id = dataWriteMicInfo.getId();
        this.role = dataWriteMicInfo.getRole();
        this.nickname = dataWriteMicInfo.getNickname();
        this.micReason = dataWriteMicInfo.getMicReason();
        this.micPrice = dataWriteMicInfo.getMicPrice();
        this.diamond = dataWriteMicInfo.getDiamond();
        this.micStatus = dataWriteMicInfo.getMicStatus();
    }

    public long getHostUid() {
        return hostUid;
    }

    public void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    public long getCommunicateId() {
        return communicateId;
    }

    public void setCommunicateId(long communicateId) {
        this.communicateId = communicateId;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getLoadingUid() {
        return loadingUid;
    }

    public void setLoadingUid(long loadingUid) {
        this.loadingUid = loadingUid;
    }

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMicReason() {
        return micReason;
    }

    public void setMicReason(String micReason) {
        this.micReason = micReason;
    }

    public long getMicPrice() {
        return micPrice;
    }

    public void setMicPrice(long micPrice) {
        this.micPrice = micPrice;
        // Keeps isPaid in step with the price: a price of 500 gives 1, while 0 or a negative price
        // gives 0.
        this.isPaid = micPrice > 0 ? 1 : 0;
    }

    public int getOnMicSequence() {
        return onMicSequence;
    }

    public void setOnMicSequence(int onMicSequence) {
        this.onMicSequence = onMicSequence;
    }

    public Long getDiamond() {
        return diamond;
    }

    /**
     * The value passed as price is stored in diamond.
     */
    public void setDiamond(long price) {
        this.diamond = price;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when ids match, regardless of status or other fields. The argument is cast
        // directly, so it must be a non-null DataMicBean.
        if (id == ((DataMicBean) obj).getId()) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        // Lists every field except intimacy and isFansBuyGroup.
        return "DataMicBean{" +
                "role=" + role +
                ", onMicSequence=" + onMicSequence +
                ", loadingUid=" + loadingUid +
                ", customStatus=" + customStatus +
                ", id=" + id +
                ", nickname='" + nickname + '\'' +
                ", micReason='" + micReason + '\'' +
                ", micPrice=" + micPrice +
                ", diamond=" + diamond +
                ", micStatus=" + micStatus +
                ", hostUid=" + hostUid +
                ", communicateId=" + communicateId +
                ", isPaid=" + isPaid +
                ", requestTime=" + requestTime +
                '}';
    }

    public void setMicIntimacy(int intimacy) {

        // The setter is named setMicIntimacy while the getter is getIntimacy; both work on the
        // intimacy field.
        this.intimacy = intimacy;

    }

    public int getIntimacy() {
        return intimacy;
    }

    public boolean isFansBuyGroup() {
        return isFansBuyGroup;
    }

    public void setFansBuyGroup(boolean fansBuyGroup) {
        isFansBuyGroup = fansBuyGroup;
    }

}
