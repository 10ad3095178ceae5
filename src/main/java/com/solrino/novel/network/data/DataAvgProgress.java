/*
 * Records one saved reading position. It holds the novel and chapter ids, the chapter title and
 * rank, and the dialog reached with its speaking role and text. It also holds the time of the
 * save, a cover picture, a serial number and a member flag. The role uses the type nested in the
 * chapter detail's dialog bean, so a role taken from a loaded chapter can be stored here directly.
 * Apart from isMember, each accessor just reads or writes its field.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataChapterDetail;

public class DataAvgProgress implements BaseData {

    private long chapterId;
    private long novelId;
    private String chapterTitle;
    private long chapterRank;
    private long dialogId;
    private DataChapterDetail.DialogRespsBean.RoleRespBean roleResp;
    private String dialogContent;
    private long progressTime;
    private String progressCoverPic;
    private int serialNum;
    /**
     * Being a primitive int, this holds 0 whenever it is never set or the payload omits it, so a
     * missing value reads the same as 0.
     */
    private int isMember; // 是否为会员,该字段只有18禁小说中章节进度使用，普通小说中章节进度为null

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterRank() {
        return chapterRank;
    }

    public void setChapterRank(long chapterRank) {
        this.chapterRank = chapterRank;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public DataChapterDetail.DialogRespsBean.RoleRespBean getRoleResp() {
        return roleResp;
    }

    public void setRoleResp(DataChapterDetail.DialogRespsBean.RoleRespBean roleResp) {
        this.roleResp = roleResp;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public long getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public String getProgressCoverPic() {
        return progressCoverPic;
    }

    public void setProgressCoverPic(String progressCoverPic) {
        this.progressCoverPic = progressCoverPic;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * 小说章节进度是否为会员
     */
    public boolean isMember(){
        // Only the value 1 counts as a member. The default 0 and any other code give false, so a
        // progress record from a normal novel reports non-member.
        return isMember == 1;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }
}
