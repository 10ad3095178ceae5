package com.solrino.room.sound;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaMusic;

import java.util.List;

/**
 * The view contract for the dubbing sound dialog. Its positions are list indexes, not player
 * indexes.
 */
public interface PiaSoundView extends BaseView {
    /**
     * 设置配音音效标题
     *
     * @param title 原标题
     */
    void setTitle(String title);

    /**
     * 显示配音列表
     *
     * @param soundList 配音列表
     */
    void showSoundList(List<DataPiaMusic> soundList);

    /**
     * 更新配音列表中某个item
     *
     * @param position 要更新的item index
     * @param payload  更新item需要用的数据
     */
    void updateSoundItem(int position, Object payload);

    /**
     * 重置整个播放列表
     */
    void resetPlayback();

    /**
     * 关闭弹框
     */
    void dismiss();

    /**
     * 在列表展示区域上面展示空layout
     */
    void showEmptyLayout();

    /**
     * 设置播放按钮状态
     *
     * @param isPlay 是否正在播放
     */
    void setPlayButtonState(boolean isPlay);

    /**
     * 设置播放模式
     */
    void setPlayRuleIcon(int playModeIconResId);

    /**
     * 显示音乐状态
     * @param sortIndex 配音列表中的下标
     * @param state     播放状态
     */
    void onMusicStateChanged(int sortIndex, int state);
}
