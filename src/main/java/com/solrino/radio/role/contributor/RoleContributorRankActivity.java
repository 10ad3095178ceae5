/*
 * Screen for a role's contributor ranking, built by wiring RoleContributorAdapter and
 * RoleContributorPresenter through the BaseListMVPActivity hooks. start passes the role id in the
 * intent, and onViewCreated gives it to the presenter. Refresh and load-more gestures go to the
 * presenter, whose pages come back through showContributors into the adapter. Tapping a row opens
 * that contributor's user page by deep link, and each resume reports a page-show event tagged with
 * the role id.
 */
package com.solrino.radio.role.contributor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataContributionUser;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.radio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleContributorRankActivity extends BaseListMVPActivity implements OnItemEventListener, RoleContributorView {

    /**
     * Intent extra key that start and RoleContributorPresenter.parseIntent must share for the role
     * id to arrive.
     */
    public static String ROLE_ID_EXTRA_KEY = "contribution_role_id";

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    public static void start(Context context, long roleId) {
        Intent intent = new Intent(context, RoleContributorRankActivity.class);
        intent.putExtra(ROLE_ID_EXTRA_KEY, roleId);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Reads the role id from the launching intent; a request issued before this sends roleId
        // 0.
        titleBar.setTiteTextView(getString(R.string.radio_popularity_contribution_rank));
        ((RoleContributorPresenter) getPresenter()).parseIntent(getIntent());
        // Registers this screen as the row listener so taps reach onItemClick.
        if (getAdapter() != null) {
            ((RoleContributorAdapter) getAdapter()).setItemListener(this);
        }
    }

    @Override
    protected BaseListView createView() {
        // The activity itself serves as the list view that the base class drives.
        return this;
    }

    protected RoleContributorAdapter initViews() {
        return new RoleContributorAdapter();
    }

    @Override
    protected RoleContributorPresenter createPresenter() {
        return new RoleContributorPresenter();
    }

    @Override
    public void onLoadMore() {
        if (getPresenter() != null) {
            ((RoleContributorPresenter) getPresenter()).loadContributors();
        }
    }

    @Override
    public void onRefresh() {
        if (getPresenter() != null) {
            ((RoleContributorPresenter) getPresenter()).refresh();
        }
    }

    @Override
    public void showContributors(List<DataContributionUser> contributors) {
        // An empty list is ignored; the presenter only calls this after appending a non-empty
        // page.
        if (null != getAdapter() && contributors.size() > 0) {
            ((RoleContributorAdapter) getAdapter()).setData(contributors);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each link in the chain is checked, because the contributor's uid is needed to build the
        // deep link.
        if (getAdapter() == null
                || ((RoleContributorAdapter) getAdapter()).getItem(position) == null
                || ((RoleContributorAdapter) getAdapter()).getItem(position).getUserResp() == null) {
            return;
        }

        // Builds a user-info deep link from the contributor's uid and opens it through
        // SchemeJumpUtil.
        SchemeJumpUtil.openUrl(this, DeepLinkBuilder.buildUserInfoOnlyUrl(((RoleContributorAdapter) getAdapter())
                .getItem(position).getUserResp().getUid()));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only the first display.
        reportPageShow();
    }

    private void reportPageShow() {
        Map<String, String> map = new HashMap<>(1);
        if (getPresenter() != null) {
            // Without a presenter the event is still sent, with an empty extras map.
            map.put("role_id", String.valueOf(((RoleContributorPresenter) getPresenter()).getRoleId()));
        }
        AnalyticsManager.getInstance().builder("default", "profile_role_contribution_show")
                .setType("7")
                .setCurrentPageId(getCurrentPageId()).setExtraData(map)
                .report();
    }

    @Override
    public String getCurrentPageId() {
        // Also passed as the current page id in the page-show report.
        return "profile_role_contribution";
    }
}
