/*
 * Hosts the two pages of the new-novel board, one per tab, in a ViewPager whose pages and titles
 * are supplied by NewNovelRankListPresenter through setupPages. Clicking a tab text or swiping
 * changes the page; onPageSelected then records the matching rank type, recolours the two tab
 * texts and shows that tab's last update time. Those times arrive as UpdateTimeEvent posts from
 * the child pages. Each time is shown when it matches the selected type, and it is saved under a
 * per-type preference key so later tab switches can show it. autoRefresh is passed down to the
 * visible child page, and the refresh listener reaches both child pages through the presenter.
 */
package com.solrino.novel.ranklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.BaseFragmentPagerAdapter;
import com.solrino.base.event.UpdateTimeEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.SpUtils;
import com.solrino.novel.R;

import java.util.List;

public class NewNovelRankListFragment extends BaseMVPFragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener, RankListView, AutoRefreshable {
    /**
     * Arguments key for the rank type that picks the tab selected at start.
     */
    private static final String RANK_LIST_TYPE_KEY = "rankListType";
    /**
     * Preference keys that cache the last update-time text of the day tab and the week tab.
     */
    private static final String DAY_LIST_KEY = "day_list_key";
    private static final String WEEK_LIST_KEY = "week_list_key";
    /**
     * Selected rank type. setupPages compares it with the day type to pick page 0, and any other
     * value selects page 1.
     */
    private int rankType = 2;
    /**
     * The presenter reads this once while building the child pages, so it must be set before the
     * presenter builds them.
     */
    private RefreshListener refreshListener;
    private TextView tvUpdateTimepView;
    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Stores the type in the arguments, where readArguments reads it back when the view is
     * created.
     */
    public static NewNovelRankListFragment newInstance(int rankListType) {
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_LIST_TYPE_KEY, rankListType);
        NewNovelRankListFragment fragment = new NewNovelRankListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView tvDayView;
    private TextView tvWeekView;
    private ViewPager viewPager;

    @Override
    protected View onCreateViewExecute(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_novel, container, false);
        // initViews must run first, because readArguments recolours the tab texts that it looks
        // up.
        initViews(view);
        readArguments();
        return view;
    }

    private void initViews(View view) {
        tvUpdateTimepView = view.findViewById(R.id.tv_update_time);
        viewPager = view.findViewById(R.id.vp_new_novel_content);
        tvDayView = view.findViewById(R.id.tv_day_rank);
        tvWeekView = view.findViewById(R.id.tv_week_rank);
        tvDayView.setOnClickListener(this);
        tvWeekView.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments the week type is used, so the week tab is highlighted and page 1 is
        // selected later.
        rankType = arguments != null
                ? arguments.getInt(RANK_LIST_TYPE_KEY)
                : NovelRankType.NEW_NOVEL_WEEK.getValue();
        updateTabColors();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_day_rank) {
            viewPager.setCurrentItem(0);
            if (getContext() != null) {
                // Also set here because ViewPager reports no page change when the clicked tab is
                // already selected. An empty string shows when no time has been cached yet.
                tvUpdateTimepView.setText((String) SpUtils.get(getContext(), DAY_LIST_KEY, ""));
            }

        } else if (v.getId() == R.id.tv_week_rank) {
            viewPager.setCurrentItem(1);
            if (getContext() != null) {
                tvUpdateTimepView.setText((String) SpUtils.get(getContext(), WEEK_LIST_KEY, ""));
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected NewNovelRankListPresenter newPresenter() {
        return new NewNovelRankListPresenter();
    }

    @Override
    public void setupPages(List<BaseFragment> fragments, List<String> tabs) {
        pagerAdapter = new BaseFragmentPagerAdapter(
                getChildFragmentManager(), fragments, tabs);
        // The listener is attached before the starting page is chosen, so moving to page 1 runs
        // onPageSelected and shows that tab's time.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(rankType == NovelRankType.NEW_NOVEL_DAY.getValue()
                ? 0
                : 1);
        // With the presenter's two pages the limit is 2, so neither page's view is torn down and
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the day page and every other position is the week page, matching the order
        // used in setupPages.
        if (position == 0) {
            rankType = NovelRankType.NEW_NOVEL_DAY.getValue();
        } else {
            rankType = NovelRankType.NEW_NOVEL_WEEK.getValue();
        }
        updateTabColors();
        if (getContext() != null) {
            tvUpdateTimepView.setText((String) SpUtils.get(getContext(),
                    position == 0 ? DAY_LIST_KEY : WEEK_LIST_KEY, ""));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Highlights the text of the selected type and greys the other. It needs the fragment attached
     * to reach its resources.
     */
    private void updateTabColors() {
        if (rankType == NovelRankType.NEW_NOVEL_DAY.getValue()) {
            tvDayView.setTextColor(getContext().getResources().getColor(
                    R.color.color_FF8383));
            tvWeekView.setTextColor(getContext().getResources().getColor(
                    R.color.black_27292B));
        } else {
            tvWeekView.setTextColor(getContext().getResources().getColor(
                    R.color.color_FF8383));
            tvDayView.setTextColor(getContext().getResources().getColor(
                    R.color.black_27292B));
        }
    }

    @Override
    public void autoRefresh() {
        // Only the visible child page is refreshed, and only if it implements AutoRefreshable, as
        // NovelLeaderBoardFragment does.
        int pos = viewPager.getCurrentItem();
        BaseFragment fragment = pagerAdapter.getFragment(pos);
        if (fragment instanceof AutoRefreshable) {
            ((AutoRefreshable) fragment).autoRefresh();
        }
    }

    /**
     * EventBus delivers UpdateTimeEvent here on the main thread, as posted by
     * NovelLeaderBoardFragment.setHintText for the day and week pages.
     */
    public void onEventMainThread(UpdateTimeEvent event) {
        // The label changes only for the selected type; the other tab's time is cached and shown
        // later.
        if (rankType == event.getRankType()) {
            tvUpdateTimepView.setText(event.getUpdateTime());
        }

        // Types other than day and week are not cached.
        if (event.getRankType() == NovelRankType.NEW_NOVEL_DAY.getValue()) {
            SpUtils.put(getContext(), DAY_LIST_KEY, event.getUpdateTime());
        } else if (event.getRankType() == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            SpUtils.put(getContext(), WEEK_LIST_KEY, event.getUpdateTime());
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public RefreshListener getRefreshListener() {
        return this.refreshListener;
    }
}
