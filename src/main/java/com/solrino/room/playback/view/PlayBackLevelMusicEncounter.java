/*
 * The playback version of the music encounter game view. show makes the view visible and passes
 * the encounter, with true, to the inherited updateEncounter. hide only hides the view and leaves
 * its content as it was.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

/**
 * 回放里的音乐相遇游戏：按回放到的消息显示或收起
 */
public class PlayBackLevelMusicEncounter extends LiveRoomLevelMusicEncounter {

    public PlayBackLevelMusicEncounter(Context context) {
        super(context);
    }

    public PlayBackLevelMusicEncounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(DataMusicEncounter encounter) {
        setVisibility(VISIBLE);
        updateEncounter(encounter, true);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
