/*
 * Records where a user stopped reading a novel: the user id, the novel id, the last chapter read
 * with its content URL, and the novel type. The ids are primitive longs, so an unset id reads 0
 * rather than null, while the URL stays null until it is set.
 */
package com.solrino.base.bean.data;

/**
 * 小说阅读进度信息
 *
 */

public class DataNovelReadedProgressInfo implements BaseData {

    /**
     * A fixed serialVersionUID lets Java serialization, where it applies, keep matching this class
     * across edits that leave the fields compatible.
     */
    private static final long serialVersionUID = 4936777883805645615L;
    private long uid;
    private long novelId;
    private long lastReadChapterId;
    private String lastReadChapterContentUrl;
    private int novelType;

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
        // Lists uid, novelId, lastReadChapterId and the quoted URL; novelType is not part of the
        // output, so two records differing only in type print the same.
        return "DataNovelReadedProgressInfo{"
                + "uid=" + uid
                + ", novelId=" + novelId
                + ", lastReadChapterId=" + lastReadChapterId
                + ", lastReadChapterContentUrl='" + lastReadChapterContentUrl + '\''
                + '}';
    }
}
