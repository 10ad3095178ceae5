/*
 * Holds one talker user's info: a novel id, a story-status code, a match flag, a dub count, and a
 * first line with its voice link. Only toString does more than read or write a field, joining all
 * six fields into one string.
 */
package com.solrino.base.bean.data;

/**
 * {@link TalkerUserInfoResp}
 *
 * @Description: 梦想 cp 主播的信息
 */
public class TalkerUserInfoResp implements BaseData {


    /**
     * 小说 ID novelId
     */
    private long novelId;
    /**
     * 梦想cp接口故事状态  1北京时间00点05分-晚上8点 ,
     * talkerStoryStatus也是1的时候，才能发布剧情，talkerStoryStatus
     * 北京时间20点05分开始变为2，
     * talkerStoryStatus等于2的时候不能发布剧情，
     * 第二天00点05分的时候变成只能发布1出的故事
     */
    private int talkerStoryStatus;
    /**
     * 是否已经匹配到对手，0没有，1有
     */
    private int hasMatch;
    /**
     * 用户配音作品数
     */
    private int dub;
    /**
     * 第一句台词  firstDialog
     */
    private String firstDialog;
    /**
     * 第一句台词语音链接 firstDialogVoice
     */
    private String firstDialogVoice;

    public long getNovelId() {
        return novelId;
    }

    /**
     * The int parameter is widened into the long field, so this setter accepts only values from
     * Integer.MIN_VALUE to Integer.MAX_VALUE, even though getNovelId returns a long.
     */
    public void setNovelId(int novelId) {
        this.novelId = novelId;
    }

    /**
     * Per the field comment, 1 allows publishing a story and 2 blocks it. The class stores the
     * code without checking it.
     */
    public int getTalkerStoryStatus() {
        return talkerStoryStatus;
    }

    public void setTalkerStoryStatus(int talkerStoryStatus) {
        this.talkerStoryStatus = talkerStoryStatus;
    }

    /**
     * Per the field comment, 0 means no opponent has been matched yet and 1 means one has; callers
     * compare the int directly.
     */
    public int getHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(int hasMatch) {
        this.hasMatch = hasMatch;
    }

    public int getDub() {
        return dub;
    }

    public void setDub(int dub) {
        this.dub = dub;
    }

    public String getFirstDialog() {
        return firstDialog;
    }

    public void setFirstDialog(String firstDialog) {
        this.firstDialog = firstDialog;
    }

    public String getFirstDialogVoice() {
        return firstDialogVoice;
    }

    public void setFirstDialogVoice(String firstDialogVoice) {
        this.firstDialogVoice = firstDialogVoice;
    }

    /**
     * String fields are wrapped in single quotes, and a null one prints as the text null, for
     * example firstDialog='null'.
     */
    @Override
    public String toString() {
        return "TalkerUserInfoResp{" +
                "novelId=" + novelId +
                ", talkerStoryStatus=" + talkerStoryStatus +
                ", hasMatch=" + hasMatch +
                ", dub=" + dub +
                ", firstDialog='" + firstDialog + '\'' +
                ", firstDialogVoice='" + firstDialogVoice + '\'' +
                '}';
    }
}
