/*
 * Callbacks through which the video presenter drives its screen: load results, group, post
 * content, and like, share, tag and follow states.
 */
package com.solrino.group.dynamic.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface VideoDynamicView extends BaseView {
    /**
     * 空数据的时候展示空页面
     */
    void showError(boolean isError);

    /**
     * Receives true after a successful load and false after a failed request.
     */
    void showRefreshState(boolean isLoadSuccess);

    /**
     * 展示loading布局
     */
    void showLoading();
    /**
     * 展示group
     * @param group 小组信息
     */
    void showGroup(DataGroup group);

    /**
     * 媒体相关
     */
    void showTimelineItem(TimelineItemResp item);

    /**
     * 获取黑屏信息
     */
    DataLocalBlackScene getBlackScene();

    void showLikeState(boolean isLike);

    /**
     * 分享后
     */
    void showShareState(boolean isSuccess);

    void showTags(List<DataTag> list);

    void showFollowState(boolean b);
}
