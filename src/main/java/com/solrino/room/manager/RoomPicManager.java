/*
 * Process-wide singleton that holds the stream's resolution, a flag asking for the pictures to be
 * laid out again, a count of surface rebuilds and the one picture shown over the stream. The
 * picture and video data itself lives in PicAndVideoManager, and the methods here only forward to
 * it. setResolution, refreshLayout and resetSurfaceView all raise the layout flag, and in the
 * shown code only reset lowers it. reset also drops the shown picture and clears
 * PicAndVideoManager, while release does the same and zeroes the resolution.
 */
package com.solrino.room.manager;

import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * How the room lays out the pictures that the users on the mics share over the stream: the
 * stream's resolution, and whether the picture layout needs to be done again.
 */
public class RoomPicManager {

    /**
     * Built eagerly and shared by every room in the process, so state from one room stays until
     * reset or release is called.
     */
    private static final RoomPicManager INSTANCE = new RoomPicManager();

    private int width;
    private int height;
    private boolean layoutDirty;
    private int surfaceGeneration;

    /** The picture shown over the stream now, or null. */
    private String displayImage;

    public static RoomPicManager getInstance() {
        return INSTANCE;
    }

    // The room's pictures and videos themselves are kept by PicAndVideoManager; these reach them
    // from the picture panel.

    public List<DataRoomPicAndVideo> getPicAndVideoList() {
        return PicAndVideoManager.getInstance().getDisplayPicList();
    }

    public DataRoomPicAndVideoInfo getPicAndVideoInfo() {
        return PicAndVideoManager.getInstance().getDisplayPicInfo();
    }

    public void setPicUrls(List<String> urls) {
        PicAndVideoManager.getInstance().setPicUrls(urls);
    }

    public void addPicAndVideo(DataRoomPicAndVideo data) {
        PicAndVideoManager.getInstance().addDisplayPic(data);
    }

    public void addPicAndVideos(List<DataRoomPicAndVideo> datas) {
        PicAndVideoManager.getInstance().addDisplayPics(datas);
    }

    public void removePicAndVideo(int position) {
        PicAndVideoManager.getInstance().removeDisplayPic(position);
    }

    public int getUploadingVideoCount() {
        return PicAndVideoManager.getInstance().getUploadingVideoCount();
    }

    public int getVideoUploadProgress() {
        return PicAndVideoManager.getInstance().getVideoUploadProgress();
    }

    public void setDisplayImage(String url) {
        displayImage = url;
    }

    /** The pictures chosen to show: the one over the stream now, if any. */
    public List<String> getSelectedImages() {
        // A new list on every call: empty when nothing is shown, otherwise exactly one url.
        List<String> images = new ArrayList<>();
        if (displayImage != null) {
            images.add(displayImage);
        }
        return images;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
        // A new resolution changes where pictures go, so the layout is marked as needing another
        // pass.
        layoutDirty = true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pictures are laid out again on the next frame. */
    public void refreshLayout() {
        layoutDirty = true;
    }

    public boolean isLayoutDirty() {
        return layoutDirty;
    }

    /** The stream's surface was built again: the pictures go onto the new one. */
    public void resetSurfaceView() {
        surfaceGeneration++;
        layoutDirty = true;
    }

    public void reset() {
        // The resolution is kept here; only release zeroes width and height.
        layoutDirty = false;
        displayImage = null;
        PicAndVideoManager.getInstance().clear();
    }

    public void release() {
        reset();
        width = 0;
        height = 0;
    }
}
