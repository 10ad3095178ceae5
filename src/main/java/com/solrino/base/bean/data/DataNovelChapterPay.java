/*
 * Holds what a chapter payment needs: the chapter, the user record, a privilege text for members
 * and one for non-members, and the rule for paying the next chapter automatically. No method
 * checks or derives anything. Each field is set and read through its own accessor pair, so any
 * field may be null until its setter runs.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelChapterPay implements BaseData {

    private ChaptersBean chapterResp;
    private DataLogin userResp;
    /**
     * The member and non-member privilege texts are independent fields; setting one never touches
     * the other.
     */
    private String memberPrivilegeText;
    private String notMemberPrivilegeText;
    private String autoPayNextChapterRule;

    public ChaptersBean getChapterResp() {
        return chapterResp;
    }

    public void setChapterResp(ChaptersBean chapterResp) {
        this.chapterResp = chapterResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getMemberPrivilegeText() {
        return memberPrivilegeText;
    }

    public void setMemberPrivilegeText(String memberPrivilegeText) {
        this.memberPrivilegeText = memberPrivilegeText;
    }

    public String getAutoPayNextChapterRule() {
        return autoPayNextChapterRule;
    }

    public void setAutoPayNextChapterRule(String autoPayNextChapterRule) {
        this.autoPayNextChapterRule = autoPayNextChapterRule;
    }

    public String getNotMemberPrivilegeText() {
        return notMemberPrivilegeText;
    }

    public void setNotMemberPrivilegeText(String notMemberPrivilegeText) {
        this.notMemberPrivilegeText = notMemberPrivilegeText;
    }

    @Override
    public String toString() {
        // Builds a debug string of all five fields, with each string field wrapped in single
        // quotes; a null field prints as null, as Java string concatenation does.
        return "DataNovelChapterPay{"
                + "chapterResp=" + chapterResp
                + ", userResp=" + userResp
                + ", memberPrivilegeText='" + memberPrivilegeText + '\''
                + ", notMemberPrivilegeText='" + notMemberPrivilegeText + '\''
                + ", autoPayNextChapterRule='" + autoPayNextChapterRule + '\''
                + '}';
    }
}
