/*
 * A works lane that fills in WorksLaneWidget's hooks: four biz types in one comma-separated
 * string, a title, its lane id and the id it names as above.
 */
package com.solrino.person.widget;

import com.solrino.base.BaseActivity;
import com.solrino.person.R;

/**
 * The user's videos.
 */
public class ShortVideoLane extends WorksLaneWidget {

    public ShortVideoLane(BaseActivity activity, boolean isSelf, long userId, String requestPage) {
        super(activity, isSelf, userId, requestPage);
    }

    @Override
    protected String getBizType() {
        // The string is passed on whole, with no splitting or checks.
        return "4,12,13,107";
    }

    @Override
    protected int getTitleRes() {
        return R.string.vedio;
    }

    @Override
    protected int getLaneId() {
        return R.id.person_short_video_lane;
    }

    @Override
    protected int getAboveId() {
        // The only above-id among these lanes that is not another lane's id.
        return R.id.person_live_work_widget;
    }
}
