package com.solrino.video.publish;

import com.solrino.base.BaseView;

/**
 * 发布页面View
 */
public interface PublishView extends BaseView {

    /**
     * 设置封面为指定帧
     * 
     * @param position
     */
    void setCoverPosition(int position);

    /**
     * 替换图片
     * 
     * @param originUri 本地视频url值
     * @param gravity 图片位置
    */
    void replacePickerItem(String originUri, int gravity);
    
    /**
     * 设置默认封面
     * 
     * @param cover
     */
    void setDefaultCover(String cover);

    /**
     * 设置是否可发布
     * 
     * @param enabled
     */
    void setPublishEnabled(boolean enabled);

    /**
     * 退出发布
     */
    void showCancelDialog();

    /**
     * 发布完成
     */
    void onPublishFinished(int msgsInQueue);

    /**
     * 发布开始
     */
    void onPublishStart();

    /**
     * 设置loading状态
     * 
     * @param visible
     */
    void setProgressVisible(boolean visible);

    /**
     * 显示非wifi对话框
     */
    void showNotWifiDialog();

    /**
     * 完成后，跳转
     */
    void navigateAfterPublish();
    
}
