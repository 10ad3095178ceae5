/*
 * Builds a hidden TextView card that, on each onDataUpdated, asks DailyRewardsApi for one page of
 * one work of ALL_WORK_TYPES only to read the user's total work count, then shows the count after
 * the heading or hides the card when it is 0. A debounced tap opens WorkListActivity with the same
 * user and type list.
 */
package com.solrino.kilanovel.user.profile;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataWork;
import com.solrino.base.bean.response.ResponseWork;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.mywork.WorkListActivity;
import com.solrino.person.network.DailyRewardsApi;

/**
 * The recent works card of another user's profile: how many works the user has, of every kind,
 * opening the list of them. It shows only when the user has some.
 */
public class ProfileGroupPresenter extends BaseMvpPage<DataHomeUser> {

    /** Every kind of work the profile's work lanes list. */
    private static final String ALL_WORK_TYPES = "8,23,1,7,4,12,13,107,105,106";

    private TextView cardView;

    public ProfileGroupPresenter(BaseActivity activity, long userId, String sourcePage) {
        // The argument order differs from the favorites card: userId goes to args[0] and
        // sourcePage to args[1].
        super(activity, userId, sourcePage);
    }

    private long getUserId() {
        // Unboxes args[0], the userId the constructor stored.
        return (Long) args[0];
    }

    @Override
    protected View createView() {
        cardView = new TextView(activity);
        cardView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        cardView.setPadding(padding, padding, padding, padding);
        cardView.setVisibility(View.GONE);
        // Debouncing keeps quick repeated taps from opening the list more than once.
        cardView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WorkListActivity.start(activity, getUserId(), ALL_WORK_TYPES, R.string.profile_recent_works);
            }
        });
        return cardView;
    }

    @Override
    public void onDataUpdated() {
        // Page 1 with a size of 1 keeps the reply small; only getWorkCount is used.
        DailyRewardsApi.getInstance().getWorkList((String) args[1], getUserId(), ALL_WORK_TYPES, 1, 1,
                new ResponseCallback<ResponseWork>() {
                    @Override
                    public void completed(ResponseWork response) {
                        if (isUnavailable()) {
                            return;
                        }
                        DataWork work = response != null ? response.getData() : null;
                        // Missing data counts as 0, which hides the card.
                        long count = work != null ? work.getWorkCount() : 0;
                        // A count of 5, for example, reads as the heading, " · " and 5.
                        cardView.setText(activity.getString(R.string.profile_recent_works) + " · " + count);
                        // The text is set even when the card stays hidden.
                        cardView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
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
