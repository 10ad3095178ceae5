/*
 * Shows the day and week new-novel rank lists as two pages of a ViewPager, with two text tabs and
 * a label for the last update time. The presenter comes from createAudioPlayerManager and fills
 * the pager through setupPages. Tab clicks and swipes both change the page. onPageSelected then
 * updates rankListType, the tab colours and the label. RankUpdateEvent updates the label when its
 * type matches and saves each update time through SpUtils, so tab switches can reread it.
 */
package com.solrino.kilanovel.tabhome.tabnovel.ranklist;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.event.RankUpdateEvent;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainPageListener;
import com.solrino.kilanovel.main.RankListHost;
import com.solrino.kilanovel.main.dynamic.CommonFragmentPagerAdapter;
import com.solrino.novel.ranklist.NovelRankType;

import java.util.List;

public class NewNovelRankListFragment extends BaseMVPFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, MainPageListener, RankListView {
    /**
     * Keys for the last update-time text of each list, written in onEventMainThread and read when
     * the page or tab changes.
     */
    private static final String WEEK_LIST_KEY = "week_list_key";
    private static final String DAY_LIST_KEY = "day_list_key";

    private static final String RANK_LIST_TYPE = "rankListType";

    private TextView tvUpdateTime;
    private ViewPager vpNewNovelContent;
    private CommonFragmentPagerAdapter adapter;
    private TextView tvDayRank;
    private TextView tvWeekRank;

    private RankListHost rankListHost;

    /**
     * Holds the current rank type as a NovelRankType value. It picks the highlighted tab, the
     * first page and which events refresh the label. initData overwrites it before it is first
     * used.
     */
    private int rankListType = 2;

    @Override
    protected BasePresenter createPresenter() {
        return createAudioPlayerManager();
    }

    /**
     * The type goes into the arguments so initData can read it back, including after the fragment
     * is recreated.
     */
    public static NewNovelRankListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(RANK_LIST_TYPE, type);
        NewNovelRankListFragment fragment = new NewNovelRankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_novel, container, false);
        // initViews must run before initData, because updateTabState colours the tab views it
        // finds.
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View rootView) {
        tvUpdateTime = (TextView) rootView.findViewById(R.id.tv_update_time);
        vpNewNovelContent = (ViewPager) rootView.findViewById(R.id.vp_new_novel_content);
        tvDayRank = (TextView) rootView.findViewById(R.id.tv_day_rank);
        tvWeekRank = (TextView) rootView.findViewById(R.id.tv_week_rank);

        tvDayRank.setOnClickListener(this);
        tvWeekRank.setOnClickListener(this);
    }


    private void initData() {
        Bundle bundle = getArguments();
        rankListType = NovelRankType.NEW_NOVEL_WEEK.getValue();
        // Week is the default only when there are no arguments. With arguments, getInt returns 0
        // if the key is missing.
        if (null != bundle) {
            rankListType = bundle.getInt(RANK_LIST_TYPE);
        }


        updateTabState();
    }

    @Override
    public void onClick(View v) {
        // Changing the page also triggers onPageSelected, which recolours the tabs. Setting the
        // label here also covers a click on the tab that is already shown, where the pager reports
        // no new selection.
        switch (v.getId()) {
            case R.id.tv_day_rank:
                vpNewNovelContent.setCurrentItem(0);
                String dList = (String) SpUtils.getString(getContext(), DAY_LIST_KEY, "");
                tvUpdateTime.setText(dList);
                break;
            case R.id.tv_week_rank:
                vpNewNovelContent.setCurrentItem(1);
                String wList = (String) SpUtils.getString(getContext(), WEEK_LIST_KEY, "");
                tvUpdateTime.setText(wList);
                break;
        }
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers for the event bus, so onEventMainThread receives RankUpdateEvent.
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected AudioPlayerManager createAudioPlayerManager() {
        AudioPlayerManager manager = new AudioPlayerManager();
        return manager;
    }

    @Override
    public void setupPages(List<BaseFragment> fragments, List<String> titles) {
        // The pages must be ordered with the day list at index 0 and the week list at index 1, as
        // onClick and onPageSelected assume.
        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        vpNewNovelContent.setAdapter(adapter);
        vpNewNovelContent.addOnPageChangeListener(this);
        // A day type gives page 0; any other value, week included, gives page 1. The listener is
        // added first, so this change can reach onPageSelected.
        int defaultIndex = NovelRankType.NEW_NOVEL_DAY.getValue() == rankListType ? 0 : 1;
        vpNewNovelContent.setCurrentItem(defaultIndex);

        // Keeps every page alive; with two pages the limit is 2, so switching never rebuilds a
        // list.
        vpNewNovelContent.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 maps to the day type and every other position to the week type.
        if (position == 0) {
            rankListType = NovelRankType.NEW_NOVEL_DAY.getValue();
        } else {
            rankListType = NovelRankType.NEW_NOVEL_WEEK.getValue();
        }
        updateTabState();
        tvUpdateTime.setText((String) SpUtils.getString(getContext(),
                position == 0 ? DAY_LIST_KEY : WEEK_LIST_KEY, ""));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateTabState() {
        // The selected tab gets color_FF8383 and the other black_27292B.
        if (rankListType == NovelRankType.NEW_NOVEL_DAY.getValue()) {
            tvDayRank.setTextColor(getContext().getResources().getColor(R.color.color_FF8383));
            tvWeekRank.setTextColor(getContext().getResources().getColor(R.color.black_27292B));
        } else {
            tvWeekRank.setTextColor(getContext().getResources().getColor(R.color.color_FF8383));
            tvDayRank.setTextColor(getContext().getResources().getColor(R.color.black_27292B));
        }
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
        // Forwards the refresh to the visible page. adapter is null until setupPages has run, so
        // this must come after it.
        int currentItem = vpNewNovelContent.getCurrentItem();
        Fragment item = adapter.getItem(currentItem);
        if (item instanceof MainPageListener) {
            ((MainPageListener) item).autoRefresh();
        }
    }

    public void onEventMainThread(RankUpdateEvent event) {
        // The label changes only for the shown type, but both types are saved so a later switch
        // shows the right time.
        if (rankListType == event.getRankType()) {
            tvUpdateTime.setText(event.getUpdateTime());
        }
        // Cache the update time per rank type so it can be shown when switching tabs
        if (event.getRankType() == NovelRankType.NEW_NOVEL_DAY.getValue()) {
            SpUtils.putString(getContext(), DAY_LIST_KEY, event.getUpdateTime());
        } else if (event.getRankType() == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            SpUtils.putString(getContext(), WEEK_LIST_KEY, event.getUpdateTime());
        }
    }

    /**
     * Set by the owner; getRankListHost returns null until this is called.
     */
    public void setRankListHost(RankListHost rankListHost) {
        this.rankListHost = rankListHost;
    }

    @Override
    public RankListHost getRankListHost() {
        return rankListHost;
    }
}
