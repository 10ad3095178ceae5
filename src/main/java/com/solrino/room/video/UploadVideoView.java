/*
 * Calls the presenter makes on the upload screen: filling the link field and both preview grids,
 * reporting state changes, closing, returning to select mode, and reading the link or setting the
 * add button.
 */
package com.solrino.room.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;

import java.util.List;

/**
 * 上传视频页面view
 */

public interface UploadVideoView extends BaseView {
    void setOutLinkText(String link);

    void setLocalVideos(List<DataLocalVideoInfo> videos);

    void setPiaVideos(List<DataVideoTopicContent> videos);

    void onStateChanged(int state);

    void close();

    void showSelectMode();

    /**
     * 获取外链地址
     */
    String getOutLinkText();

    /**
     * 设置"添加视频"按钮是否可用
     */
    void setAddEnabled(boolean enabled);

    /**
     * 设置”添加视频“按钮的显示文本
     */
    void setAddText(String text);
}
