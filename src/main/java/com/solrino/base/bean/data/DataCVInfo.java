/*
 * Holds the profile of one CV entry: numeric ids, a type code, nickname and avatar address, four
 * text fields, a nested DataLogin user and a sort value. It has plain accessors only and nothing
 * is checked or derived. Sample values with a leading space, such as  日本, therefore keep that
 * space unless the caller trims them.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * CV信息
 */

public class DataCVInfo implements BaseData {

    /**
     * cvId : 1
     * platUid : 1
     * type : 0
     * introduce :  日本
     * notice :  声控团
     * organization :  日本
     * role :  指挥家
     */

    private long cvId;
    /**
     * platUid is a long that is separate from cvId; both are 1 in the sample, and nothing here
     * ties one to the other.
     */
    private long platUid;
    private int type;
    private String cvNickname;
    private String cvHeadUrl;
    private String introduce;
    private String notice;
    private String organization;
    private String role;
    /**
     * Nested user record that is null when it was not set, so read it through a null check.
     */
    private DataLogin cvResp;
    /**
     * Plain int with no ordering logic in this class; any sorting by it is done by callers.
     */
    private int sort;

    private String livingCopywriter;// 喜好

    public long getCvId() {
        return cvId;
    }

    public void setCvId(long cvId) {
        this.cvId = cvId;
    }

    public long getPlatUid() {
        return platUid;
    }

    public void setPlatUid(long platUid) {
        this.platUid = platUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCvNickname() {
        return cvNickname;
    }

    public void setCvNickname(String cvNickname) {
        this.cvNickname = cvNickname;
    }

    public String getCvHeadUrl() {
        return cvHeadUrl;
    }

    public void setCvHeadUrl(String cvHeadUrl) {
        this.cvHeadUrl = cvHeadUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public DataLogin getCvResp() {
        return cvResp;
    }

    public void setCvResp(DataLogin cvResp) {
        this.cvResp = cvResp;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLivingCopywriter() {
        return livingCopywriter;
    }

    public void setLivingCopywriter(String livingCopywriter) {
        this.livingCopywriter = livingCopywriter;
    }
}
