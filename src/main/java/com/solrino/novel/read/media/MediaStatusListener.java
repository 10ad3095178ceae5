/*
 * View callback for media play-state and mute changes, each tagged with a media resource type.
 */
package com.solrino.novel.read.media;

import com.solrino.base.BaseView;

public interface MediaStatusListener extends BaseView{

    void onMediaStateChanged(int mediaResType, int playState);

    void onMediaMuteChanged(int mediaResType, boolean mute);

}
