package com.solrino.room.manager;

/**
 * How the room lays out the pictures that the users on the mics share over the stream: the
 * stream's resolution, and whether the picture layout needs to be done again.
 */
public class RoomPicManager {

    private static final RoomPicManager INSTANCE = new RoomPicManager();

    private int width;
    private int height;
    private boolean layoutDirty;
    private int surfaceGeneration;

    public static RoomPicManager getInstance() {
        return INSTANCE;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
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
        layoutDirty = false;
        PicAndVideoManager.getInstance().clear();
    }

    public void release() {
        reset();
        width = 0;
        height = 0;
    }
}
