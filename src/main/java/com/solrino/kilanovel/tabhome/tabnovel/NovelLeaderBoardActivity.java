/*
 * Hosts the novel ranking boards as six ViewPager tabs and opens on the board named by the launch
 * intent. setupTabs fills two parallel lists of titles and rank type ids in the same order.
 * findBoardType and tabIndexOf turn the intent tag into a starting tab, and setupViewPager hands
 * both lists and the tag to the pager adapter. Page changes go to the presenter, currentIndex
 * tracks the visible tab, and tapping the tab that is already selected refreshes its fragment.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.novel.ranklist.NovelRankType;
import com.solrino.kilanovel.tabhome.tabnovel.ranklist.NewNovelRankListFragment;
import com.solrino.library.view.scrolltablayout.SmartTabLayout;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说点击按钮跳转进入的小说榜单
 */
public class NovelLeaderBoardActivity extends BaseMVPActivity implements NovelLeaderBoardPageView {

    /**
     * Intent extra carrying a rank type id; it reads as -1 when absent.
     */
    private static final String KEY_BOARD_TAG = "novel_leader_board_tag";

    private int boardTag;
    /**
     * Index of the visible tab, used both as the starting page and to detect a tap on the tab that
     * is already selected.
     */
    private int currentIndex = 0;
    public ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> tabTypes = new ArrayList<>();

    private NovelLeaderBoardFragmentAdapter pagerAdapter;

    private SmartTabLayout tabLayout;

    private TitleBar titleBar;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * boardTag is matched against NovelRankType type ids; an id that matches no type still opens
     * the first tab.
     */
    public static void start(Context context, int boardTag) {
        Intent intent = new Intent(context, NovelLeaderBoardActivity.class);
        intent.putExtra(KEY_BOARD_TAG, boardTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_novel_leader_board);
        bindViews();
        setupTabs();
    }

    protected NovelLeaderBoardPresenter newPresenter() {
        return new NovelLeaderBoardPresenter();
    }

    private void bindViews() {
        tabLayout = (SmartTabLayout) findViewById(R.id.hsv);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBar = (TitleBar) findViewById(R.id.novel_leader_board_titleBar);
        // The title bar's right button opens the ranking rules page through WebNavigator.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRuleUrl();
            }
        });
    }

    private void openRuleUrl() {
        String url = "https://novel.example/forapp/newrankrule";
        WebNavigator.openUrl(this, url);
    }

    private void setupTabs() {

        // Titles and type ids are added in matching order, so index i of each list describes the
        // same tab; tabIndexOf must follow this order.
        tabTitles.add(getString(R.string.novel_leaderboard_second));
        tabTitles.add(getString(R.string.novel_leaderboard_hot));
        tabTitles.add(getString(R.string.novel_leaderboard_original));
        tabTitles.add(getString(R.string.novel_leaderboard_third));
        tabTitles.add(getString(R.string.novel_leaderboard_four));
        tabTitles.add(getString(R.string.novel_leaderboard_five));
        tabTypes.add(NovelRankType.NEW_NOVEL_WEEK.getTypeId());
        tabTypes.add(NovelRankType.HOT_NOVEL.getTypeId());
        tabTypes.add(NovelRankType.ORIGINAL_NOVEL.getTypeId());
        tabTypes.add(NovelRankType.FEED_NOVEL.getTypeId());
        tabTypes.add(NovelRankType.NEW_PERSON.getTypeId());
        tabTypes.add(NovelRankType.UPDATE_NOVEL.getTypeId());

        if (getIntent() != null) {
            // A missing extra gives -1: the starting index is still computed, but no pager adapter
            // is set.
            boardTag = getIntent().getIntExtra(KEY_BOARD_TAG, -1);
            currentIndex = tabIndexOf(findBoardType());
            if (boardTag != -1) {
                setupViewPager();
            }
        }
    }

    /**
     * Linear search over all rank types by id; an id with no match falls back to NEW_NOVEL_DAY.
     */
    private NovelRankType findBoardType() {
        NovelRankType[] types = NovelRankType.values();
        for (NovelRankType type : types) {
            if (type.getTypeId() == boardTag) {
                return type;
            }
        }
        return NovelRankType.NEW_NOVEL_DAY;
    }

    private int tabIndexOf(NovelRankType hidType) {
        int tabIndex = 0;
        // Maps the six handled types to tab positions, and any other type, such as NEW_NOVEL_WEEK,
        // leaves the index at 0. For example, a tag equal to HOT_NOVEL's id gives index 1.
        switch (hidType) {
            case NEW_NOVEL_DAY:
                tabIndex = 0;
                break;
            case HOT_NOVEL:
                tabIndex = 1;
                break;
            case ORIGINAL_NOVEL:
                tabIndex = 2;
                break;
            case FEED_NOVEL:
                tabIndex = 3;
                break;
            case NEW_PERSON:
                tabIndex = 4;
                break;
            case UPDATE_NOVEL:
                tabIndex = 5;
                break;
        }

        return tabIndex;
    }

    private void setupViewPager() {

        pagerAdapter = new NovelLeaderBoardFragmentAdapter(getSupportFragmentManager(), tabTypes, tabTitles, boardTag);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With the limit equal to the tab count, all six pages stay alive off-screen once they are
        // created.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // The presenter is cast to a page-change listener, so it must implement
        // ViewPager.OnPageChangeListener.
        tabLayout.setOnPageChangeListener((ViewPager.OnPageChangeListener) getPresenter());
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // A tap on the tab already shown refreshes that page through the refresh method of
                // whichever fragment type it is; a tap on any other tab only turns on the layout's
                // click-tab mode here.
                if (position == currentIndex) {
                    //当前已选中，再次选中为刷新
                    Fragment item = pagerAdapter.getItem(position);
                    if (item != null && item instanceof NovelLeaderBoardFragment) {
                        ((NovelLeaderBoardFragment) item).refreshData();
                    }
                    if (item != null && item instanceof NewNovelRankListFragment) {
                        ((NewNovelRankListFragment) item).autoRefresh();
                    }
                } else {
                    //选中其余tab页
                    tabLayout.setClickTabMode(true);
                }
            }
        });
        // Starts on the tab chosen from the intent tag.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the visible page, so the tab-click check compares
        // against the right tab.
        currentIndex = position;
    }

    /**
     * 获取当前页面id
     *
     * @return id
     */
    @Override
    public String getCurrentPageId() {
        return "rank_novel";
    }
}
