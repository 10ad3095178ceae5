/*
 * Carries the result of a chapter purchase: the chapter record, the user record and three texts.
 * The texts are the member privilege line, the non-member privilege line and the auto-pay rule
 * message. The accessors are plain, and toString prints all five fields.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelChapterPay implements BaseData {

    private ChaptersBean chapterResp;

    private DataLogin userResp;

    /**
     * 章节购买时 会员福利特权文案
     */
    private String memberPrivilegeText;

    /**
     * 关闭提示框不提醒时：点击自动跳转按钮 autoPayNextChapterRule：已开启自动购买下1话，可在章节设置中关闭 非会员跳过付费提醒：已关闭，可在章节设置中开通
     */
    private String autoPayNextChapterRule;

    /**
     * 非会员 会员福利特权文案
     */
    private String notMemberPrivilegeText;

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
        // The chapter and user are printed through their own toString, and each text is wrapped in
        // single quotes, so a null text shows as 'null'. The output lists notMemberPrivilegeText
        // before autoPayNextChapterRule, unlike the declaration order.
        return "DataNovelChapterPay{" + "chapterResp=" + chapterResp + ", userResp=" + userResp + ", memberPrivilegeText="
                + "'" + memberPrivilegeText + '\'' + ", notMemberPrivilegeText='" + notMemberPrivilegeText + '\'' + ", "
                + "autoPayNextChapterRule='" + autoPayNextChapterRule + '\'' + '}';
    }
}
