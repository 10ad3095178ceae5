/*
 * Data holder for a reading-progress entry: novel, chapter and dialog ids, chapter rank and title,
 * dialog text with its role data, a cover picture reference, a progress time, a serial number and
 * an int membership flag.
 */
package com.solrino.base.bean.data;

public class DataAvgProgress implements BaseData {


    /**
     * novelId : 1111
     * chapterId : 1111
     * chapterRank : 111
     * dialogId : 1111
     * dialogContent : 对话内容
     * roleResp : {}
     * progressCoverPic : http://pic1.win4000.com/wallpaper/3/58ac6646b922a.jpg
     * progressTime : 1492041060314
     * serialNum : 1
     */

    private long novelId;
    private long chapterId;
    private long chapterRank;
    private long dialogId;
    private String dialogContent;
    /**
     * Role data typed by the role class nested in DataChapterDetail's dialog bean.
     */
    private DataChapterDetail.DialogRespsBean.RoleRespBean roleResp;
    private String progressCoverPic;
    private long progressTime;
    /**
     * Unlike the id and rank fields, the serial number is an int.
     */
    private int serialNum;
    private String chapterTitle;

    /**
     * 是否对当前用户是vip
     */
    private int isMember;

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

    /**
     * Returns the long value exactly as stored; no conversion is done here.
     */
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
     * Only 1 means member; the field is 0 when never set, so a default object reports false.
     */
    public boolean isMember() {
        return isMember == 1;
    }

    /**
     * Raw int form of the same flag, which may hold values other than 0 and 1.
     */
    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }
}
