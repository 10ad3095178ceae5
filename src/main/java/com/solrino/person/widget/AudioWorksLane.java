/*
 * A works lane that differs from WorksLaneWidget only in what its four hooks return: the biz types
 * to load, the title, its own view id and the id it gives as the one above it.
 */
package com.solrino.person.widget;

import com.solrino.base.BaseActivity;
import com.solrino.person.R;

/**
 * The user's radio dramas and albums.
 */
public class AudioWorksLane extends WorksLaneWidget {

    public AudioWorksLane(BaseActivity activity, boolean isSelf, long userId, String requestPage) {
        super(activity, isSelf, userId, requestPage);
    }

    @Override
    protected String getBizType() {
        // Both types travel in one comma-separated string; nothing here splits it.
        return "105,106";
    }

    @Override
    protected int getTitleRes() {
        return R.string.radio_palyer;
    }

    @Override
    protected int getLaneId() {
        return R.id.person_audio_works_lane;
    }

    @Override
    protected int getAboveId() {
        // The same id ShortVideoLane returns as its own lane id.
        return R.id.person_short_video_lane;
    }
}
