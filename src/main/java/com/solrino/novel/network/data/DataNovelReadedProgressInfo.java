/*
 * Carries one reading position in a novel: user and novel ids, a format type, the last chapter
 * read and that chapter's content location. The long and int fields default to 0 until set, while
 * the URL defaults to null. The class overrides toString but not equals or hashCode, so two
 * instances with the same values are still unequal.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataNovelReadedProgressInfo implements BaseData {

    /**
     * Fixes the Java serialization version id; it only takes effect if BaseData makes this class
     * Serializable, and keeping it unchanged keeps earlier serialized forms readable while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 4936777883805645615L;

    private long uid;// 用户id

    private long novelId;// 小说id

    private int novelType;// 格式类型

    private long lastReadChapterId;// 最后一次阅读的章节id

    private String lastReadChapterContentUrl;// 最后一次阅读的章节内容地址

    public int getNovelType() {
        return novelType;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(long lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public String getLastReadChapterContentUrl() {
        return lastReadChapterContentUrl;
    }

    public void setLastReadChapterContentUrl(String lastReadChapterContentUrl) {
        this.lastReadChapterContentUrl = lastReadChapterContentUrl;
    }

    @Override
    public String toString() {
        // Prints uid, novelId, lastReadChapterId and the URL in single quotes; novelType is left
        // out, so two objects differing only in it print the same.
        return "DataNovelReadedProgressInfo{" +
                "uid=" + uid +
                ", novelId=" + novelId +
                ", lastReadChapterId=" + lastReadChapterId +
                ", lastReadChapterContentUrl='" + lastReadChapterContentUrl + '\'' +
                '}';
    }
}
