/*
 * A reading position within a novel, made of a novel id, a chapter id, a dialog id and an int
 * location, with a setter for each so a position can be built up field by field.
 */
package com.solrino.base.bean.data;

public class DataNvlChapterReadProgressInfo implements BaseData {
    private long chapterId;
    private long dialogId;
    private int location;
    private long novelId;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private boolean fake;

    public long getChapterId() {
        return chapterId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public int getLocation() {
        return location;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }
}
