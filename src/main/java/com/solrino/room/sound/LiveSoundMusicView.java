package com.solrino.room.sound;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.room.core.message.RoomExtraData;

import java.util.List;

/**
 * The view contract for the background music screen. The "download" methods take the sound's
 * resource id.
 */
public interface LiveSoundMusicView extends BaseView {

    /**
     * 显示正在播放的音乐列表
     *
     * @param musicList 音乐列表
     */
    void showMusicList(List<RoomExtraData> musicList);

    /**
     * 设置播放/暂停按钮状态
     *
     * @param isPlay 是否正在播放
     */
    void setPlayButtonState(boolean isPlay);

    /**
     * 设置播放模式
     */
    void setPlayRuleIcon(int resId);


    /**
     * 显示音乐状态
     * @param sortIndex 音乐列表中的下标
     * @param state     播放状态
     */
    void onMusicStateChanged(int sortIndex, int state);

    /**
     * 显示空列表
     */
    void showEmptyState();


    /**
     * 显示耳机连接提示
     */
    void showWiredHeadsetTip();

    /**
     * 显示官方音效列表
     */
    void showOfficialSounds(List<DataMediaRes> soundList);

    /**
     * 启用/停止自动加载更多
     */
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 正在下载
     */
    void filterSounds(String resId);


    /**
     * 下载失败
     */
    void updateSoundTitle(String resId);


    /**
     * 下载结束
     */
    void updateSoundStatus(String resId);

    /**
     * 重置界面
     */
    void onPlayerReset();

}
