package com.solrino.room.music.core;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePresenter;

/**
 * WiFi 传歌界面的 presenter：传歌由 {@link WebService} 完成，界面本身不需要别的逻辑
 */
public class MusicWifiPresenter extends BasePresenter<BaseView> {
}
