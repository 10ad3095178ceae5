/*
 * Mutable parameter holder naming a novel, a chapter in it, a String reading progress for that
 * chapter and the chapter list, each with a getter and a setter. The chapter list is stored by
 * reference, so a DataNovelChapterList passed to setDataChapterList is shared, not copied.
 */
package com.solrino.base.bean.data;

public class DataNovelDetailParam implements BaseData {
    private long chapterId;
    private String currentChapterProgress;
    private DataNovelChapterList dataChapterList;
    private long novelId;

    public long getChapterId() {
        return chapterId;
    }

    public String getCurrentChapterProgress() {
        return currentChapterProgress;
    }

    public DataNovelChapterList getDataChapterList() {
        return dataChapterList;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setCurrentChapterProgress(String currentChapterProgress) {
        this.currentChapterProgress = currentChapterProgress;
    }

    public void setDataChapterList(DataNovelChapterList dataChapterList) {
        this.dataChapterList = dataChapterList;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }
}
