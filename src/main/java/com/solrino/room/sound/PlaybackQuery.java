package com.solrino.room.sound;

/**
 * 配音播放器协议
 */

public interface PlaybackQuery {

    /**
     * 获取整个列表
     *
     * @return 配音列表总数
     */
    int getTotal();

    /**
     * 获取当前可播放列表
     *
     * @return 当前可播放配音列表总数
     */
    int getSize();

    /**
     * 获取当前播放模式
     *
     * @return 当前播放模式
     */
    int getPlayMode();

    /**
     * 获取下一首配音在配音列表中的下标
     *
     * @param cursor   当前正在播放的配音的下标
     * @param playMode 播放模式描述
     * @return 下一首配音在配音列表中的下标
     */
    int getNextIndex(int cursor, int playMode);

    /**
     * 根据配音文件path获取该配音的下标
     *
     * @param path     配音文件path
     * @param playMode 播放模式描述
     * @return 配音文件path对应的配音在配音列表中的下标
     */
    int findIndex(String path, int playMode);
}
