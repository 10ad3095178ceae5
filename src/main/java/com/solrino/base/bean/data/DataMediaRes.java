/*
 * Holds one media resource, with its cover, URL, name, duration, type codes and UI flags such as
 * selected and playing, and answers a few questions from those fields. Media type and source type
 * are plain ints compared against the constants here. Identity for equals and hashCode comes from
 * resourceId alone. The download check looks for a file named after name in the media directory
 * given by PathConfig.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.storage.PathConfig;

import java.io.File;

/**
 * 媒体资源
 */

public class DataMediaRes implements BaseData {

    /**
     * 媒体文件类型_小说背景图
     * */
    public static final int NOVEL_BACKGROUND_PIC = 8;

    /**
     * 媒体文件类型_跳章
     */
    public static final int JUMP_CHAPTER = 3;

    /**
     * 背景音乐
     */
    public static final int BACKGROUND_MUSIC = 11;
    /**
     * 资源分类_内置
     */
    public static final int SOURCE_TYPE_DEFAULT = 1;
    private String coverPic; // 封面图
    private int dynamicEffect; // 所属动效资源
    private int soundEffect; // 声效
    private boolean isPlaying; // 是否正在播放
    private long resourceId; // 资源编号
    private int mediaType; // 媒体类型
    private int sourceType; // 资源分类
    private String url; // 地址
    private String name; // 名称
    private long duration; // 时长
    private boolean isSelected; // 是否被选择
    /**
     * Boxed Long, so unlike the other numeric fields it can be null while unset.
     */
    private Long downloadId;

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getDynamicEffect() {
        return dynamicEffect;
    }

    public void setDynamicEffect(int dynamicEffect) {
        this.dynamicEffect = dynamicEffect;
    }

    public int getSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(int soundEffect) {
        this.soundEffect = soundEffect;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so only those two give false. A url made
     * only of spaces still counts as present.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Looks only at sourceType against SOURCE_TYPE_DEFAULT and never checks mediaType. Any
     * resource with source type 1 returns true, whether or not it is a picture.
     */
    public boolean isDefaultBgPic(){
        return sourceType == SOURCE_TYPE_DEFAULT;
    }

    /**
     * 判断是否是用户上传的音乐
     *
     * @return
     */
    public boolean isUserUploadMusic() {

        // Both conditions must hold: mediaType BACKGROUND_MUSIC (11) and sourceType 2. A type-11
        // resource with SOURCE_TYPE_DEFAULT (1) returns false.
        return mediaType == BACKGROUND_MUSIC && sourceType == 2;
    }

    @Override
    public String toString() {
        return "DataMediaRes{" +
                "resourceId=" + resourceId +
                ", mediaType=" + mediaType +
                ", sourceType=" + sourceType +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", isSelected=" + isSelected +
                ", isPlaying=" + isPlaying +
                ", downloadId=" + downloadId +
                ", dynamicEffect=" + dynamicEffect +
                ", soundEffect=" + soundEffect +
                '}';
    }

    @Override
    public boolean equals(Object obj) {

        // Two resources are equal when their resourceId values match, whatever their other fields
        // hold. The argument is cast straight to DataMediaRes, so callers must pass a non-null
        // DataMediaRes or the cast throws.
        if (resourceId == ((DataMediaRes)obj).getResourceId()) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit resourceId into an int, so ids that are equal give equal hashes,
        // matching equals. For example, resourceId 5 gives 5, and 2^32 + 1 gives (2^32 + 1) ^ 1 =
        // 2^32, which casts to 0.
        return (int) (resourceId ^ (resourceId >>> 32));
    }

    public boolean hasDownloaded() {
        // Only checks that <media dir>/<name>.mp3 exists on disk; url and downloadId play no part.
        // Two resources with the same name therefore get the same answer.
        File file = new File(PathConfig.getMediaDir(), name + ".mp3");
        if (file.exists()){
            return true;
        }
        return false;
    }
}
