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

    /**
     * Equality is based on chapter id alone. Progress and page number are ignored.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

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
     * Mixes progress, page number, chapter id and novel id using a multiplier of 31. The progress
     * must be set, since its hashCode is called.
     */
    @Override
    public int hashCode() {
        int result;
        result = getUserChapterProgress().hashCode();
        result = 31 * result + getBelongPageNo();

        // The long result is narrowed to int after each multiply-add step.
        result = (int) (31 * result + getChapterId());
        result = (int) (31 * result + getNovelId());
        return result;
    }
}
