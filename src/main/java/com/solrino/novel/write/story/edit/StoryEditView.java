package com.solrino.novel.write.story.edit;

import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStoryContentItemBean;

import java.util.ArrayList;

/**
 * 小说编辑界面view
 */
public interface StoryEditView extends BaseView {

    /**
     * 展示章节内容
     * @param content 章节内容
     */
    void showContent(ArrayList<DataStoryContentItemBean> content);

    /**
     * 获取内容adapter
     */
    StoryContentAdapter getContentAdapter();

    /**
     * 展示等待条
     */
    void showLoading();

    /**
     * 隐藏等待条
     */
    void hideLoading();

    /**
     * 更新条目状态
     * @param willSelected 是或否
     * @param position 对应位置
     */
    void updateContentState(boolean willSelected, int position);

    /**
     * 更新条目状态
     * @param contentSelected 是或否
     * @param position 位置
     * @param bean 相关信息
     */
    void updateContentItem(boolean contentSelected, int position, DataStoryContentItemBean bean);

    /**
     * 显示选项菜单
     * @param anchorView 锚点view
     * @param durationView View
     * @param xButtonOffset x偏移
     * @param yButtonOffset y偏移
     * @param gavity 方向
     */
    void showOptionsMenu(View anchorView, View durationView, int xButtonOffset, int yButtonOffset, int gavity);

    /**
     * Asks the view to refresh its content list after the data has changed.
     */
    void notifyDataChanged();

}
