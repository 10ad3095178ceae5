/*
 * Declares the calls the presenter uses to update the list screen: stop indicators, toggle paging,
 * show the list, flip a like, remove a row and switch the empty view.
 */
package com.solrino.kilanovel.tabme.mymixingvideo;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataVideoTopicContent;

import java.util.List;

public interface MyMixingVideoView extends BaseView {
    void stopRefreshAndLoad();

    void toggleLike(int position);

    void showVideos(List<DataVideoTopicContent> videos);

    void setLoadMoreEnabled(boolean enable);

    void removeItem(int position);

    void setEmptyViewVisible(boolean visible);
}
