/*
 * A row with two equal halves showing how many users this user follows and how many follow them.
 * args[0] holds the user id. Each data update fills both halves from the user's statistics. Each
 * tap compares that id with the signed-in account, then opens the follow or fans list through the
 * framework service, passing a type code and the user id.
 */
package com.solrino.person.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.R;

/**
 * How many users the user follows and how many follow the user; each opens its list.
 * args[0] is the user's id.
 */
public class UserStatsWidget extends BaseMvpPage<DataHomeUser> {

    private TextView followView;
    private TextView fansView;

    public UserStatsWidget(BaseActivity activity, long userId) {
        super(activity, userId);
    }

    private long getUserId() {
        // The long passed to the constructor, stored boxed and unboxed again here.
        return (Long) args[0];
    }

    private boolean isSelf() {
        // Checked at tap time against the account service's current uid, so it follows the account
        // signed in at that moment.
        return getUserId() == ServiceHub.getInstance().getAccountService().getUid();
    }

    @Override
    protected View createView() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtils.dp2px(activity, 12);
        row.setPadding(padding, padding, padding, padding);
        followView = new TextView(activity);
        followView.setGravity(Gravity.CENTER);
        fansView = new TextView(activity);
        fansView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives both counts the same share of the row.
        row.addView(followView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(fansView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        followView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Passes 0 on the user's own profile and 2 on another user's, together with the
                // user id.
                ServiceHub.getInstance().getFrameworkService().openFollowList(activity, isSelf() ? 0 : 2, getUserId());
            }
        });
        fansView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The fans list takes 1 on the user's own profile and 3 on another user's.
                ServiceHub.getInstance().getFrameworkService().openFansList(activity, isSelf() ? 1 : 3, getUserId());
            }
        });
        return row;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDataUpdated() {
        DataStaticUserInfo statistic = data.getUserResp() != null ? data.getUserResp().getStatisticInfo() : null;
        // With no user or no statistics the method returns, and both halves keep their earlier
        // text, which starts empty.
        if (statistic == null) {
            return;
        }
        // Each half reads as the formatted count, a space and its label; the follow half uses the
        // concern number and the fans half the follower number.
        followView.setText(NumberFormatUtils.formatCount(statistic.getConcernNumber()) + " "
                + activity.getString(R.string.user_follow_label));
        fansView.setText(NumberFormatUtils.formatCount(statistic.getFollowerNumber()) + " "
                + activity.getString(R.string.common_fans));
    }

    @Override
    protected void onRelease() {
    }
}
