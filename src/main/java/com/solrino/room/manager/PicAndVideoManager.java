/*
 * Holds, in one shared instance, the room's display pictures, their links and two video upload
 * counters. Pictures and links are added separately. getBgPicList filters the pictures by upload
 * type, and getDisplayPicInfo packs copies of both lists into one info object. clear empties
 * everything and zeroes the counters.
 */
package com.solrino.room.manager;

import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures and videos a room shows: those on display (upload type 1) and the backgrounds,
 * kept while the room is open so the picture panel opens with them; plus the progress of the
 * videos being uploaded.
 */
public class PicAndVideoManager {

    /** Upload type of a background picture. */
    public static final int UPLOAD_TYPE_BG = 2;

    private static final PicAndVideoManager INSTANCE = new PicAndVideoManager();

    /**
     * Null entries are never added, so getBgPicList can read every item without a null check.
     */
    private final List<DataRoomPicAndVideo> displayPics = new ArrayList<>();
    /**
     * Kept apart from displayPics and not matched to them by index.
     */
    private final List<String> picUrls = new ArrayList<>();
    private int uploadingVideoCount;
    private int videoUploadProgress;

    public static PicAndVideoManager getInstance() {
        return INSTANCE;
    }

    public void addDisplayPic(DataRoomPicAndVideo pic) {
        if (pic != null) {
            displayPics.add(pic);
        }
    }

    public void addDisplayPics(List<DataRoomPicAndVideo> pics) {
        if (pics != null) {
            for (DataRoomPicAndVideo pic : pics) {
                addDisplayPic(pic);
            }
        }
    }

    public void removeDisplayPic(int position) {
        // An out-of-range position is ignored.
        if (position >= 0 && position < displayPics.size()) {
            displayPics.remove(position);
        }
    }

    public List<DataRoomPicAndVideo> getDisplayPicList() {
        // Returns the kept list itself, not a copy, so the caller's changes change what is kept.
        return displayPics;
    }

    /** The background pictures among the kept ones. */
    public List<DataRoomPicAndVideo> getBgPicList() {
        // Built fresh on each call; changing it leaves the kept pictures as they were.
        List<DataRoomPicAndVideo> bgPics = new ArrayList<>();
        for (DataRoomPicAndVideo pic : displayPics) {
            if (pic.getUploadType() == UPLOAD_TYPE_BG) {
                bgPics.add(pic);
            }
        }
        return bgPics;
    }

    /** Replaces the kept picture links with the given ones. */
    public void setPicUrls(List<String> urls) {
        picUrls.clear();
        addPicUrls(urls);
    }

    public void addPicUrls(List<String> urls) {
        if (urls != null) {
            picUrls.addAll(urls);
        }
    }

    /** What the display shows now, or null before anything was kept. */
    public DataRoomPicAndVideoInfo getDisplayPicInfo() {
        // Null only when both lists are empty; a room with links but no pictures still gets an
        // info.
        if (displayPics.isEmpty() && picUrls.isEmpty()) {
            return null;
        }
        DataRoomPicAndVideoInfo info = new DataRoomPicAndVideoInfo();
        // Copies, so later changes to the kept lists do not alter an info already handed out.
        info.setData(new ArrayList<>(displayPics));
        info.setPicUrls(new ArrayList<>(picUrls));
        return info;
    }

    public int getUploadingVideoCount() {
        return uploadingVideoCount;
    }

    public void setUploadingVideoCount(int count) {
        // Stored as given; apart from clear, this class never changes the counters itself.
        this.uploadingVideoCount = count;
    }

    public int getVideoUploadProgress() {
        return videoUploadProgress;
    }

    public void setVideoUploadProgress(int progress) {
        this.videoUploadProgress = progress;
    }

    public void clear() {
        displayPics.clear();
        picUrls.clear();
        uploadingVideoCount = 0;
        videoUploadProgress = 0;
    }
}
