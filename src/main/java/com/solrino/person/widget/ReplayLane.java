/*
 * A works lane whose hooks supply a comma-separated biz type list, a title, its own view id and
 * the id it names as above it; everything else comes from WorksLaneWidget.
 */
package com.solrino.person.widget;

import com.solrino.base.BaseActivity;
import com.solrino.person.R;

/**
 * The user's live rooms and columns.
 */
public class ReplayLane extends WorksLaneWidget {

    public ReplayLane(BaseActivity activity, boolean isSelf, long userId, String requestPage) {
        super(activity, isSelf, userId, requestPage);
    }

    @Override
    protected String getBizType() {
        // Two types joined in one string, passed on as is.
        return "1,7";
    }

    @Override
    protected int getTitleRes() {
        return R.string.live_room;
    }

    @Override
    protected int getLaneId() {
        return R.id.person_replay_lane;
    }

    @Override
    protected int getAboveId() {
        // The lane id that FeedWorksLane returns for itself.
        return R.id.person_feed_works_lane;
    }
}
