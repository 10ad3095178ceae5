/*
 * Builds fluently: each setter stores one value and returns this, and build copies them all into a
 * new PublishParams typed as a video. Values never set reach the params as Java defaults: false,
 * 0, or null for the strings. Each build call gives a fresh params object from the current values.
 * The file path, size and cover are not set here, and the caller adds them later.
 */
package com.solrino.video.publish.request;

import com.solrino.base.publish.data.PublishParams;

/** Gathers what the publish page sends with a video, and makes the publish task of it. */
public class PublishRequestBuilder {

    /** The type of a video work in a publish task. */
    public static final int TYPE_VIDEO = 1;

    private boolean sync;
    private boolean originVideo;
    private int fromWhere;
    private long animeId;
    private long groupActivityId;
    private String title;
    private String introduce;
    private String tagId;

    public PublishRequestBuilder setSync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public PublishRequestBuilder setOriginVideo(boolean originVideo) {
        this.originVideo = originVideo;
        return this;
    }

    public PublishRequestBuilder setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
        return this;
    }

    public PublishRequestBuilder setAnimeId(long animeId) {
        this.animeId = animeId;
        return this;
    }

    public PublishRequestBuilder setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
        return this;
    }

    public PublishRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PublishRequestBuilder setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public PublishRequestBuilder setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    /** The task holds all that the page gathered; the page adds the file. */
    public PublishParams build() {
        PublishParams params = new PublishParams();
        params.setType(TYPE_VIDEO);
        // Some names change on the way: introduce becomes the params' content and tagId its tags.
        params.setTitle(title);
        params.setContent(introduce);
        params.setTags(tagId);
        params.setAnimeId(animeId);
        params.setOriginVideo(originVideo);
        params.setSync(sync);
        params.setFromWhere(fromWhere);
        params.setGroupActivityId(groupActivityId);
        return params;
    }
}
