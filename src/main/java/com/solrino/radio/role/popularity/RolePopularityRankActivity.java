/*
 * Screen for a radio drama's role popularity ranking, wiring RolePopularityAdapter and
 * RolePopularityPresenter through BaseListMVPActivity. start puts the radio id in the intent, and
 * onViewCreated has the presenter read it. Refresh and load-more go to the presenter, and results
 * return through showRoles into the adapter. Tapping a row opens RadioPopularityRoleActivity for
 * that role, and each resume reports a page-show event with the radio id.
 */
package com.solrino.radio.role.popularity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.radio.R;
import com.solrino.radio.role.RadioPopularityRoleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolePopularityRankActivity extends BaseListMVPActivity implements OnItemEventListener, RolePopularityView {

    /**
     * Key that start and RolePopularityPresenter.parseIntent must share for the radio id to
     * arrive.
     */
    public static final String RADIO_ID_EXTRA_KEY = "raido_id";

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    public static void start(Context context, long radioId) {
        Intent intent = new Intent(context, RolePopularityRankActivity.class);
        intent.putExtra(RADIO_ID_EXTRA_KEY, radioId);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Reads the radio id from the launching intent; a request sent before this uses radioId 0.
        titleBar.setTiteTextView(getString(R.string.radio_role_popularity_list));
        ((RolePopularityPresenter) getPresenter()).parseIntent(getIntent());
        // Registers this screen as the row listener so taps reach onItemClick.
        if (getAdapter() != null) {
            ((RolePopularityAdapter) getAdapter()).setItemListener(this);
        }
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    protected RolePopularityAdapter initViews() {
        // The activity is passed as the adapter's Context for resolving the border drawables.
        return new RolePopularityAdapter(this);
    }


    @Override
    protected RolePopularityPresenter createPresenter() {
        return new RolePopularityPresenter();
    }

    /**
     * Asks the presenter for its current page, which is appended to the list.
     */
    @Override
    public void onLoadMore() {
        ((RolePopularityPresenter) getPresenter()).loadRoles();
    }

    /**
     * Restarts from page 1 with an empty list.
     */
    @Override
    public void onRefresh() {
        ((RolePopularityPresenter) getPresenter()).refresh();
    }

    @Override
    public void showRoles(List<DataDramaRoleResp> contributors) {
        // An empty list is ignored; the presenter only calls this with at least one role.
        if (null != getAdapter() && contributors.size() > 0) {
            ((RolePopularityAdapter) getAdapter()).setData(contributors);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the item is checked, because the role's id is all the next screen needs.
        if (getAdapter() == null || ((RolePopularityAdapter) getAdapter()).getItem(position) == null) {
            return;
        }

        // Opens the role detail screen for the tapped role's id.
        RadioPopularityRoleActivity.start(this, ((RolePopularityAdapter) getAdapter()).getItem(position).getId());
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
            // Tags the event with the presenter's radio id; without a presenter the extras map
            // stays empty.
            map.put("radioplay ", String.valueOf(((RolePopularityPresenter) getPresenter()).getRadioId()));
        }
        AnalyticsManager.getInstance().builder("default", "profile_role_list_show")
                .setType("7")
                .setCurrentPageId(getCurrentPageId()).setExtraData(map)
                .report();
    }

    @Override
    public String getCurrentPageId() {
        // Also passed as the current page id in the page-show report.
        return "profile_role_list";
    }
}
