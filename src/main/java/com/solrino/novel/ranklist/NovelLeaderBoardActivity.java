/*
 * Shows the novel leaderboards as six tabs in a ViewPager, opened through start with a rank type
 * in the intent. initData builds the titles and rank types as parallel lists and maps the
 * requested type to its tab. Only when a type was given does it build a RankListPagerAdapter,
 * whose first tab is the day/week container. The tab strip forwards page changes to the presenter
 * and reloads the current page when its tab is clicked again. Gifts sent from the feed board's
 * reward panel reach onGiftSent and are played by a gift manager created on first use.
 */
package com.solrino.novel.ranklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.show.GiftShowManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.scrolltablayout.SmartTabLayout;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单列表
 **/

public class NovelLeaderBoardActivity extends BaseMVPActivity
        implements NovelLeaderBoardView {
    private TitleBar titleBar;
    /**
     * Rank type from the intent, or -1 when none was passed.
     */
    private int leaderBoardTag;
    private SmartTabLayout tabLayout;
    /**
     * Public so that NovelLeaderBoardFragment can read the shown position before it reports
     * exposure.
     */
    public ViewPager viewPager;
    /**
     * Created lazily by ensureGiftPanel when the first gift is sent.
     */
    private GiftShowManager giftPanel;
    private LinearLayout giftContainer;
    private RelativeLayout rootLayout;

    private static final String LEADER_BOARD_TAG_KEY = "novel_leader_board_tag";

    /**
     * Index of the selected tab. It starts at the intent's tab and changes only through
     * setCurrentTab.
     */
    private int currentTab = 0;
    /**
     * Filled in the same order, so index i of tabTitle labels the page built for index i of
     * rankTypes.
     */
    private List<String> tabTitle = new ArrayList<>();
    private List<Integer> rankTypes = new ArrayList<>();
    private RankListPagerAdapter pagerAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The label type becomes leaderBoardTag. For example, the hot-board type selects tab 1, and a
     * day or week type selects tab 0.
     */
    public static void start(Context context, int labelType) {
        Intent intent = new Intent(context, NovelLeaderBoardActivity.class);
        intent.putExtra(LEADER_BOARD_TAG_KEY, labelType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_novel_leader_board);
        // Views are looked up before initData, because setupViewPager uses the pager and the tab
        // strip.
        initViews();
        initData();
    }

    protected LeaderBoardActivityPresenter newPresenter() {
        return new LeaderBoardActivityPresenter();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.hsv);
        viewPager = findViewById(R.id.view_pager);
        titleBar = findViewById(R.id.novel_leader_board_titleBar);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRankRule();
            }
        });
        giftContainer = findViewById(R.id.llayout_gift_container);
        rootLayout = findViewById(R.id.root);
    }

    private void openRankRule() {
        SchemeJumpUtil.openUrl(this, "https://novel.app.example/forapp/newrankrule");
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initData() {
        tabTitle.add(getString(R.string.novel_leaderboard_second));
        tabTitle.add(getString(R.string.novel_leaderboard_hot));
        tabTitle.add(getString(R.string.novel_leaderboard_original));
        tabTitle.add(getString(R.string.novel_leaderboard_third));
        tabTitle.add(getString(R.string.novel_leaderboard_four));
        tabTitle.add(getString(R.string.novel_leaderboard_five));

        rankTypes.add(NovelRankType.NEW_NOVEL_WEEK.getValue());
        rankTypes.add(NovelRankType.HOT_NOVEL.getValue());
        rankTypes.add(NovelRankType.ORIGINAL_NOVEL.getValue());
        rankTypes.add(NovelRankType.FEED_NOVEL.getValue());
        rankTypes.add(NovelRankType.NEW_PERSON.getValue());
        rankTypes.add(NovelRankType.UPDATE_NOVEL.getValue());

        if (getIntent() != null) {
            // -1 marks a launch without a type; in that case no adapter is built and the pager
            // stays empty.
            leaderBoardTag = getIntent().getIntExtra(LEADER_BOARD_TAG_KEY, -1);
            NovelRankType type = findInitialType();
            currentTab = tabIndexOf(type);
            if (-1 != leaderBoardTag) {
                setupViewPager();
            }
        }
    }

    /**
     * Returns the constant whose value equals the tag. For -1 or any unknown value it falls back
     * to the day type, which maps to tab 0.
     */
    private NovelRankType findInitialType() {
        for (NovelRankType type : NovelRankType.values()) {
            if (type.getValue() == leaderBoardTag) {
                return type;
            }
        }
        return NovelRankType.NEW_NOVEL_DAY;
    }

    // Tab 0 holds the day/week new-novel pages, so every other type falls back to it
    private int tabIndexOf(NovelRankType type) {
        switch (type) {
            case HOT_NOVEL:
                return 1;
            case ORIGINAL_NOVEL:
                return 2;
            case FEED_NOVEL:
                return 3;
            case NEW_PERSON:
                return 4;
            case UPDATE_NOVEL:
                return 5;
            default:
                return 0;
        }
    }

    private void setupViewPager() {
        // The raw tag is passed so that tab 0 opens on the day page or the week page as requested.
        pagerAdapter = new RankListPagerAdapter(getSupportFragmentManager(),
                rankTypes, tabTitle, leaderBoardTag);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // With six titles the limit is 6, which keeps every board page alive while switching tabs.
        viewPager.setOffscreenPageLimit(tabTitle.size());
        // The presenter must implement ViewPager.OnPageChangeListener, or this cast throws
        // ClassCastException.
        tabLayout.setOnPageChangeListener(((ViewPager.OnPageChangeListener) getPresenter()));

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // A click on the tab that is already selected reloads its page; the day/week
                // container passes the reload on to its visible child.
                if (position == currentTab) {
                    Fragment fragment = pagerAdapter.getItem(position);
                    if (fragment instanceof NovelLeaderBoardFragment) {
                        ((NovelLeaderBoardFragment) fragment).autoRefresh();
                    }

                    if (fragment instanceof NewNovelRankListFragment) {
                        ((NewNovelRankListFragment) fragment).autoRefresh();
                    }
                } else {
                    tabLayout.setClickTabMode(true);
                }
            }
        });

        // Selects the tab computed from the intent, for example 1 for the hot board.
        viewPager.setCurrentItem(currentTab);

        // tabIndexOf gives 3 here. With six pages, 0 < 3 < 6 holds, so the fourth page, the feed
        // board, gets the goods listener.
        int feedIndex = tabIndexOf(NovelRankType.FEED_NOVEL);
        if (feedIndex > 0 && feedIndex < pagerAdapter.getCount()) {
            Fragment fragment = pagerAdapter.getItem(feedIndex);
            if (fragment instanceof NovelLeaderBoardFragment) {
                ((NovelLeaderBoardFragment) fragment)
                        .setGoodsListener(new NovelLeaderBoardFragment.GoodsListener() {
                            @Override
                            public void onGoodsSent(DataGoods dataGoods) {
                                // Gifts that arrive after the activity is destroyed are dropped.
                                if (!isActivityDestoryed()) {
                                    onGiftSent(dataGoods);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    @Override
    public String getCurrentPageId() {
        return "rank_novel";
    }

    /**
     * Null goods are ignored. Otherwise the gift manager is created if needed and plays the gift.
     */
    public void onGiftSent(DataGoods goods) {
        if (goods == null) {
            return;
        }
        ensureGiftPanel();
        giftPanel.showGift(goods);
    }

    /**
     * Creates the gift manager once, tied to the gift content frame, the gift container and the
     * root layout; later calls reuse it.
     */
    private void ensureGiftPanel() {
        if (giftPanel == null) {
            giftPanel = new GiftShowManager(getSupportFragmentManager(),
                    R.id.fl_gift_content);
            giftPanel.setGiftContainer(giftContainer);
            giftPanel.setRootLayout(rootLayout);
        }
    }
}
