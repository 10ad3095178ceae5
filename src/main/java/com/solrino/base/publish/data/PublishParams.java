/*
 * A plain serializable bean that describes one queued publish task; PublishTaskManager reads it to
 * choose the upload path and fill the post request. Which fields matter depends on type. Audio
 * uses filePath, duration and fileSize, and pictures use imagePaths. Video uses filePath,
 * coverPath, title, animeId, originVideo, sync and fromWhere. Every task also sends content, tags,
 * requestPage and groupActivityId.
 */
package com.solrino.base.publish.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A work to publish: its type (1 video, 9 pictures, 10 audio), text, tags and the local files
 * (the audio or video with its length and size, the video's cover, the pictures); a video also
 * carries its title, anime, original and sync choices and how the page was reached.
 */
public class PublishParams implements Serializable {

    /**
     * Passed as the page argument to every network call the task makes.
     */
    private String requestPage;
    /**
     * Must be one of PublishTaskManager's TYPE_ constants, or start ends the task as unsupported.
     */
    private int type;
    private String content;
    private String tags;
    private int duration;
    /**
     * Local path of the audio or video; it is required for those types and is the upload source.
     */
    private String filePath;
    /**
     * Sent as it is to the add request; PublishTaskManager does not measure it.
     */
    private long fileSize;
    private String title;
    /**
     * Uploaded as a second file only when it exists and differs from filePath.
     */
    private String coverPath;
    /**
     * Declared as ArrayList, a Serializable type, so the bean stays serializable with its list.
     */
    private ArrayList<String> imagePaths;
    /**
     * Values of 0 or below are sent as no anime.
     */
    private long animeId;
    private boolean originVideo;
    private boolean sync;
    private int fromWhere;
    /**
     * When positive, it takes precedence over the activity id held by PublishTagManager.
     */
    private long groupActivityId;

    public String getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /** Length of the audio in seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /** The pictures of a picture post, in the order they show. */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public long getAnimeId() {
        return animeId;
    }

    public void setAnimeId(long animeId) {
        this.animeId = animeId;
    }

    public boolean isOriginVideo() {
        return originVideo;
    }

    public void setOriginVideo(boolean originVideo) {
        this.originVideo = originVideo;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public long getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }
}
