/*
 * Carries one anime entry with its id, title, cover, introduction, owner, play and video counts,
 * and a short list of its videos with a flag for whether more exist. Id, title, cover and
 * introduction have setters. The other fields are only read here, so they stay at Java defaults
 * (0, false or null) unless something outside the class fills them.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataAnimeInfo implements BaseData {

    private long id;
    private String title;
    private int videoCount;
    private DataLogin userResp;
    private String coverPic;
    private long playCount;
    private String introduce;
    private long uid;
    /**
     * Has no initializer, so it is null rather than empty when never filled. Each element holds
     * only an id and a rank string, not a full video.
     */
    private List<SimpleVideoInfo> animeVideoList;
    private boolean hasMoreVideo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getUid() {
        return uid;
    }

    public List<SimpleVideoInfo> getAnimeVideoList() {
        return animeVideoList;
    }

    public boolean isHasMoreVideo() {
        return hasMoreVideo;
    }

    /**
     * A trimmed video reference nested in the entry. Only its id can be changed after
     * construction.
     */
    public static class SimpleVideoInfo implements BaseData {

        private long id;
        private String videoRank;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getVideoRank() {
            return videoRank;
        }
    }
}
