/*
 * One party option with an id, an image url, a name and a vote count; only the name and image url
 * can be set, so a new blank option starts with id 0 and zero votes.
 */
package com.solrino.base.bean.data;

public class DataPartyOption implements BaseData {
    private long id;
    private String imageUrl;
    private String name;
    private int voteCount;

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
