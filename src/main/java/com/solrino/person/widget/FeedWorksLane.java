package com.solrino.person.widget;

import com.solrino.base.BaseActivity;
import com.solrino.person.R;

/**
 * The user's novels.
 */
public class FeedWorksLane extends WorksLaneWidget {

    public FeedWorksLane(BaseActivity activity, boolean isSelf, long userId, String requestPage) {
        super(activity, isSelf, userId, requestPage);
    }

    @Override
    protected String getBizType() {
        return "8,23";
    }

    @Override
    protected int getTitleRes() {
        return R.string.avg_novel;
    }

    @Override
    protected int getLaneId() {
        return R.id.person_feed_works_lane;
    }

    @Override
    protected int getAboveId() {
        return R.id.person_audio_works_lane;
    }
}
