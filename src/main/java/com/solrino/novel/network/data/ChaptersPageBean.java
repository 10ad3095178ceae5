/*
 * Extends the base chapter type with the reader's progress inside the chapter and the page number
 * the chapter belongs to. Equality and hashing use the chapter id alone. Two instances for the
 * same chapter therefore match in sets, maps and list lookups even when their progress or page
 * number differ.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.ChaptersPageProgressBean;

public class ChaptersPageBean extends ChaptersBean {
    private ChaptersPageProgressBean userChapterProgress;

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
     * The identity shortcut comes first, then a type check. A plain ChaptersBean with the same id
     * is never equal to one of these, because it fails the instanceof test.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ChaptersPageBean) {
            ChaptersPageBean chi = (ChaptersPageBean) obj;
            // Only the chapter id decides the result; belongPageNo and userChapterProgress are
            // ignored. For example, two beans with id 42 on pages 1 and 3 compare equal.
            if (this.getChapterId() != chi.getChapterId()) {
                return false;
            } else if (this.getChapterId() != chi.getChapterId()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The chapter id alone, as in equals; only its low 32 bits affect the hash.
        return (int) this.getChapterId();
    }


}
