/*
 * Describes one virtual model: its id, gender, function type, a png, a protocol string alongside a
 * DataProtocol, a pendant id, a download status and a face type code. curr and id back the isCurr
 * and isDefault checks.
 */
package com.solrino.base.bean.data;

public class DataSingleVirtualModel implements BaseData {
    private int curr;
    private DataProtocol dataProtocol;
    private int downloadStatus;
    private int funcType;
    private int gender;
    private long id;
    private long pendantId;
    private String png;
    private String protocol;
    private int virtualModelCustomerKFaceType;

    /**
     * Returns the raw curr code, while isCurr reduces it to a boolean.
     */
    public int getCurr() {
        return curr;
    }

    public DataProtocol getDataProtocol() {
        return dataProtocol;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getFuncType() {
        return funcType;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public long getPendantId() {
        return pendantId;
    }

    public String getPng() {
        return png;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getVirtualModelCustomerKFaceType() {
        return virtualModelCustomerKFaceType;
    }

    /**
     * downloadStatus, protocol, curr and gender are the only fields with setters; the rest stay as
     * built.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * curr 1 marks the model in use.
     */
    public boolean isCurr() {
        // Any value other than 1, such as 0 or 2, reads as false.
        return curr == 1;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setCurr(int curr) {
        this.curr = curr;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /** A model not saved on the server yet has id 0. */
    public boolean isDefault() {
        return id == 0;
    }
}
