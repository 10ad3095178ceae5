package com.solrino.room.video;

import com.solrino.base.BaseView;

/**
 * 直播间的图片与视频面板
 */
public interface IPicAndVideoUI extends BaseView {

    /**
     * 麦上发图开关的状态
     */
    void updateSwitcherStatus(boolean switcherOpened, boolean notifyLive);

    /**
     * 删除成功：type 0 背景图，1 展示图
     */
    void onPicDelete(int position, int type);
}
