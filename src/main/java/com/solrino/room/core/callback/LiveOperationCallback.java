package com.solrino.room.core.callback;

import com.solrino.base.bean.data.DataRoomPicAndVideo;

/**
 * 图片与视频面板对直播间的通知：上传图片、展示图片、背景、特效与短视频
 */
public interface LiveOperationCallback {

    /**
     * 拍照上传，type 为上传类型（7 用户图片，4 房间图片）
     */
    void onCamearUploadImage(int type);

    /**
     * 从相册选图上传
     */
    void uploadImage(boolean isUserPic, int type);

    void onAnchorPicVideoSwitcherChanged(boolean opened);

    void sendDisplayImageToLive(String picUrl);

    void removeDisplayImage();

    void playShortVideoInLive(DataRoomPicAndVideo item);

    void sendBgImageToLive(String fileName);

    void chooseEffect(int effectId);
}
