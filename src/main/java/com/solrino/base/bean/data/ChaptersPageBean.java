/*
 * Chapter entry for paged chapter lists, adding the user's progress and the page number the
 * chapter sits on. Equality and hashing use only the chapter id, so two beans for the same chapter
 * on different pages, or with different progress, are equal and land in the same set or map slot.
 */
package com.solrino.base.bean.data;

/**
 * 章节分页数据
 */
public class ChaptersPageBean extends ChaptersBean {

    /**
     * 用户进度
     */
    private ChaptersPageProgressBean userChapterProgress;
    /**
     * 记录当前章节在分页中处于第几页
     */
    private int belongPageNo;

    public ChaptersPageProgressBean getUserChapterProgress() {
        return userChapterProgress;
    }

    public void setUserChapterProgress(ChaptersPageProgressBean userChapterProgress) {
        this.userChapterProgress = userChapterProgress;
    }

    public int getBelongPageNo() {
        return belongPageNo;
    }

    public void setBelongPageNo(int belongPageNo) {
        this.belongPageNo = belongPageNo;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // instanceof rejects null and any object that is not a ChaptersPageBean or subclass.
        if (!(o instanceof ChaptersPageBean)) {
            return false;
        }

        ChaptersPageBean comparedBean = (ChaptersPageBean) o;
        if (getChapterId() != comparedBean.getChapterId()) {
            return false;
        }

        if (getChapterId() != comparedBean.getChapterId()) {
            return false;
        }
        return true;
    }

    /**
     * Derived from the chapter id alone using a multiplier of 31, consistent with equals.
     */
    @Override
    public int hashCode() {
        // Example: chapter id 5 gives 31*17+5 = 532.
        int result = 17;

        // The long result is narrowed to int after the multiply-add step.
        result = (int) (31 * result + getChapterId());
        return result;
    }
}
