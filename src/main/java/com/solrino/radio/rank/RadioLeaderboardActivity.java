/*
 * Shows the radio drama leaderboards as tabs whose names, descriptions and rank type ids come from
 * the presenter's loadRankTabs request. When showRankTabs receives a list that the presenter
 * reports as changed, the three parallel lists are rebuilt and a new pager adapter is created. The
 * pager then moves to the tab for the rank type given in the launch intent. An analytics event is
 * reported when the screen is created and again on each tab selection. The title bar's right text
 * opens the rules page.
 */
package com.solrino.radio.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRankTabResp;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.TabPageTransformer;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.radio.R;
import com.solrino.radio.rank.adapter.RadioLeaderboardPagerAdapter;
import com.solrino.radio.rank.presenter.RadioLeaderboardPresenter;
import com.solrino.radio.rank.view.RadioRankTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RadioLeaderboardActivity extends BaseMVPActivity<RadioLeaderboardPresenter>
        implements View.OnClickListener,
        KilaTabLayout.OnTabSelectedListener, RadioRankTabView {

    /**
     * Stored as a long by startWithRankType, read back with getLongExtra, then narrowed to int.
     */
    private static final String RANK_TYPE_EXTRA = "rankType";
    private final String androidPageName = "Android_RadioLeaderboardActivity";
    private final String activityName = "RadioLeaderboardActivity";
    protected TitleBar titleBar;
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    private View emptyView;
    private TextView emptyText;
    private TextView subtitleText;
    private RadioLeaderboardPagerAdapter pagerAdapter;
    /**
     * Set from the intent as a rank type id, then overwritten with the tab position in
     * onTabSelected.
     */
    private int rankType = 0;

    /**
     * Parallel lists: index i of each list describes the same tab, in the order of the received
     * tab list, and initTabFragments keeps their lengths equal.
     */
    private List<Integer> rankTypes = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();
    private List<String> tabDescs = new ArrayList<>();

    @Override
    protected RadioLeaderboardPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        startWithRankType(context, 0);
    }

    public static void startWithRankType(Context context, long rankType) {
        Intent intent = new Intent(context, RadioLeaderboardActivity.class);
        intent.putExtra(RANK_TYPE_EXTRA, rankType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.radio_activity_rank);

        if (null != getIntent()) {
            // Defaults to 0 when the extra is missing.
            rankType = (int) getIntent().getLongExtra(RANK_TYPE_EXTRA, 0);
        }

        initViews();

        // Tabs are requested only after initViews, since showRankTabs fills the tabLayout and
        // viewPager that initViews looks up.
        getPresenter().loadRankTabs(getRequestPage());

        HashMap<String, String> map = new HashMap<>();
        // The list type is reported one-based, so rank type 0 is sent as "1".
        map.put("radioplay_list_type", String.valueOf(rankType + 1));
        AnalyticsManager.getInstance()
                .builder("consume", "radioplay_list_show")
                .setResourceType("7")
                .setPageId(getCurrentPageId())
                .setExtras(map)
                .report();
    }

    protected RadioLeaderboardPresenter newPresenter() {
        return new RadioLeaderboardPresenter();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.empty_tv);
        // The empty text is set once here; showEmpty only makes the container visible.
        emptyText.setText(getString(R.string.radio_leaderboard_empty_text));
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);
        tabLayout.setSelectedTabIndicatorWidth(DensityUtils.dp2px(this, 12));
        setupTitleBar();
    }

    private void setupViewPager() {
        // A fresh adapter is made on each call, reading the three lists that initTabFragments has
        // just rebuilt.
        pagerAdapter = new RadioLeaderboardPagerAdapter(getSupportFragmentManager(), rankTypes, tabNames, tabDescs);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 2, pages up to two away from the current one stay created, so with up to
        // three tabs every page stays alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            } else {
                tab.setCustomLayout(R.layout.radio_item_rank_tab);
            }
        }
        tabLayout.refreshTabs();
        viewPager.setPageTransformer(false, new TabPageTransformer(tabLayout, viewPager), 0);
        viewPager.setCurrentItem(0);
        // Goes to the tab whose id equals the intent's rankType; for example, for ids [3, 5, 8]
        // and rankType 5, indexOf gives 1 and the second tab is shown.
        viewPager.setCurrentItem(rankTypes.indexOf(rankType), true);
        tabLayout.addOnTabSelectedListener(this);
    }

    public void setupTitleBar() {
        titleBar.setShowRight(0);
        titleBar.setShowLeft(0);
        titleBar.setRightTextView(getResources().getString(R.string.radio_leaderboard_rules));
        titleBar.setTitleColor(R.color.color_2B2727);
        titleBar.titleTextView.setTextSize(18);
        titleBar.titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.leftTextView.setTextColor(getResources().getColor(R.color.radio_color_59595E));
        titleBar.rightTextView.setTextColor(getResources().getColor(R.color.color_2B2727));
        titleBar.rightTextView.setTextSize(16);
        titleBar.rightTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showRulesPage();
            }
        });
    }

    private void showRulesPage() {
        SchemeJumpUtil.openUrl(this, "https://h5.example/viewsh5rule/rankdescription.html");
    }

    @Override
    public String getRequestPage() {
        return "Android_" + getPageName();
    }

    /**
     * Entries are appended in order until the first null entry or the first one with an empty
     * name; that entry and all after it are left out. Each kept entry adds its name, description
     * and id at the same index of the three lists, so the lists must be cleared before a second
     * call.
     */
    public void initTabFragments(List<DataRankTabResp> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DataRankTabResp tabResp = list.get(i);
            if (null == tabResp || TextUtils.isEmpty(tabResp.getName())) {
                break;
            }
            // This local shadows the rankType field, so the field keeps its value here.
            int rankType = tabResp.getId();
            tabNames.add(tabResp.getName());
            tabDescs.add(tabResp.getDesc());
            rankTypes.add(rankType);
            Logger.info(activityName, "initTabFragments name :" + tabResp.getName() + ",id = " + tabResp.getId() + ",rankType = " + rankType);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // The tab's position, not its id, becomes rankType; for example, the tab at position 1 is
        // reported as "2".
        int currentRankType = tab.getPosition();
        rankType = currentRankType;

        HashMap<String, String> map = new HashMap<>();
        map.put("radioplay_list_type", String.valueOf(rankType + 1));
        AnalyticsManager.getInstance()
                .builder("consume", "radioplay_list_show")
                .setResourceType("7")
                .setPageId(getCurrentPageId())
                .setExtras(map)
                .report();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void showRankTabs(List<DataRankTabResp> tabRespList) {
        // Nothing is rebuilt when the presenter finds the tabs unchanged or the list is null, so
        // the current pager stays as it is. Otherwise the lists are cleared first, so the new
        // entries do not follow the old ones.
        if (getPresenter().isTabsChanged(tabRespList)) {
            if (null != tabRespList) {
                rankTypes.clear();
                tabNames.clear();
                tabDescs.clear();
                initTabFragments(tabRespList);
                setupViewPager();
            }
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCurrentPageId() {
        return "radioplay_list";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
