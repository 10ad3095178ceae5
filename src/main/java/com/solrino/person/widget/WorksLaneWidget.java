/*
 * Builds one tappable text row for a profile page and decides from a server count whether it
 * shows. createView makes the row hidden and gives it the subclass's id, so a sibling lane can be
 * placed below it through getAboveId in getLayoutParams. onDataUpdated asks the work list for this
 * user's count of the lane's biz type. It shows the row with that count only when the count is
 * above zero. A tap opens WorkListActivity for the same user, biz type and title.
 */
package com.solrino.person.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataWork;
import com.solrino.base.bean.response.ResponseWork;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.R;
import com.solrino.person.mywork.WorkListActivity;
import com.solrino.person.network.DailyRewardsApi;

/**
 * A row on a profile under the live works card: how many works of one kind the user has, opening
 * the list of them. It shows only when the user has some. args: isSelf, userId, request page.
 */
abstract class WorksLaneWidget extends BaseMvpPage<DataHomeUser> {

    private TextView laneView;

    WorksLaneWidget(BaseActivity activity, boolean isSelf, long userId, String requestPage) {
        super(activity, isSelf, userId, requestPage);
    }

    /**
     * The kinds of work of this lane, as the work list asks for them.
     */
    protected abstract String getBizType();

    /**
     * String resource used both for the row's label and as the title passed to WorkListActivity.
     */
    protected abstract int getTitleRes();

    /**
     * View id set on the row in createView; another lane's getAboveId can return it to stack under
     * this one.
     */
    protected abstract int getLaneId();

    /**
     * The lane this one is placed under.
     */
    protected abstract int getAboveId();

    @Override
    protected View createView() {
        // The row starts GONE so nothing flashes before the count arrives; onDataUpdated is the
        // only place that makes it visible.
        laneView = new TextView(activity);
        laneView.setId(getLaneId());
        laneView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        laneView.setPadding(padding, padding, padding, padding);
        laneView.setVisibility(View.GONE);
        laneView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WorkListActivity.start(activity, getUserId(), getBizType(), getTitleRes());
            }
        });
        return laneView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW only takes effect when the parent is a RelativeLayout that holds a view with
        // getAboveId's id.
        lp.addRule(RelativeLayout.BELOW, getAboveId());
        return lp;
    }

    private long getUserId() {
        // args[1] holds the userId given to the constructor, boxed as a Long; the cast throws if
        // that slot holds another type.
        return (Long) args[1];
    }

    @Override
    public void onDataUpdated() {
        DailyRewardsApi.getInstance().getWorkList((String) args[2], getUserId(), getBizType(), 1, 1,
                new ResponseCallback<ResponseWork>() {
                    @Override
                    public void completed(ResponseWork response) {
                        // Drops the response when isUnavailable() is true, so laneView is left
                        // unchanged then.
                        if (isUnavailable()) {
                            return;
                        }
                        DataWork work = response != null ? response.getData() : null;
                        // A null response or null data counts as 0 and hides the row; for example,
                        // a workCount of 3 shows "<title> · 3".
                        long count = work != null ? work.getWorkCount() : 0;
                        if (count > 0) {
                            laneView.setText(activity.getString(getTitleRes()) + " · " + count);
                            laneView.setVisibility(View.VISIBLE);
                        } else {
                            laneView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    protected void onRelease() {
    }
}
