/*
 * The page the upload presenter closes through finishPage once the music is on OSS.
 */
package com.solrino.room.music.core;

import com.solrino.base.BaseView;

/**
 * 背景音乐添加界面
 */
public interface BgMusicView extends BaseView {

    void finishPage();
}
