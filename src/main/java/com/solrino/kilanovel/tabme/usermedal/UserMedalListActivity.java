/*
 * Shows one user's medals as a refreshable list, with the user id and name passed in the launch
 * extras. onViewCreated reads the extras, sets the title and logs an exposure event. Each refresh
 * asks the presenter to load medals for the stored id, and the presenter answers through
 * showMedals. Load-more is turned off, so the whole list comes from a single request.
 */
package com.solrino.kilanovel.tabme.usermedal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.UidValidator;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 账号信息的勋章数据
 */

public class UserMedalListActivity extends BaseListMVPActivity implements UserMedalView {

    public static final String EXTRA_USER_UID = "user_uid";
    public static final String EXTRA_USER_NAME = "user_name";
    /**
     * Stays 0 until onViewCreated reads the extras, and onRefresh sends whatever value it holds.
     */
    private long userId = 0L;

    /**
     * The base class calls these factories, which go through protected typed methods so a subclass
     * can supply its own adapter or presenter.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createMedalAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMedalPresenter();
    }

    /**
     * Does nothing for a null login; otherwise passes the user's id and nickname as extras.
     */
    public static void startWithLogin(Context context, DataLogin userInfo) {
        if (null == userInfo) {
            return;
        }
        Intent intent = new Intent(context, UserMedalListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_UID, userInfo.getId());
        bundle.putString(EXTRA_USER_NAME, userInfo.getNickname());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Unlike startWithLogin this has no null check; an empty userName only means no custom title
     * is set.
     */
    public static void startWithUid(Context context, long uid, String userName) {
        Intent intent = new Intent(context, UserMedalListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_UID, uid);
        bundle.putString(EXTRA_USER_NAME, userName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected UserMedalAdapter createMedalAdapter() {
        return new UserMedalAdapter();
    }

    protected UserMedalPresenter createMedalPresenter() {
        return new UserMedalPresenter();
    }

    /**
     * Casts the presenter, so createMedalPresenter must keep returning a UserMedalPresenter.
     */
    @Override
    public void onRefresh() {
        ((UserMedalPresenter) getPresenter()).loadMedals(userId);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The activity itself is the view the presenter drives.
     */
    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        setLoadMoreEnabled(false);
        if (getDataBundle() != null) {
            userId = getDataBundle().getLong(EXTRA_USER_UID);
            // A uid that passes UidValidator gets the own-achievements title and the own tracking
            // code; otherwise the title is built from the name when one is present and the
            // other-user code is logged; with no extras neither runs.
            if (UidValidator.isValid(userId)) {
                titleBar.setTiteTextView(getString(R.string.my_achievements));
                trackHonorList(true);
            } else {
                String userName = getDataBundle().getString(EXTRA_USER_NAME);
                if (!TextUtils.isEmpty(userName)) {
                    titleBar.setTiteTextView(String.format(getString(R.string.other_achievements), userName));
                }
                trackHonorList(false);
            }
        }
    }

    /**
     * Picks the exposure and source page codes from isMy and logs them with this page's source id.
     */
    public void trackHonorList(boolean isMy) {
        String exposureCode = isMy ? "youdu_myhonorlist_show" : "youdu_hishonorlist_show";
        String sourcePageCode = isMy ? "youdu_myhonorlist" : "youdu_hishonorlist";

        AnalyticsHelper.trackEvent("default", exposureCode, "7",
                null, sourcePageCode, AnalyticsHelper.getSourcePageId(this));
    }

    /**
     * A null or empty list shows the empty view and leaves the adapter's data unchanged; a
     * non-empty list hides it and replaces the data; nothing happens when there is no adapter.
     */
    @Override
    public void showMedals(List<DataUserMedal> medals) {
        if (null != getAdapter()) {
            if (medals != null && medals.size() > 0) {
                showEmptyView(false);
                ((UserMedalAdapter) getAdapter()).setData(medals);
            } else {
                showEmptyView(true);
            }
        }
    }
}
