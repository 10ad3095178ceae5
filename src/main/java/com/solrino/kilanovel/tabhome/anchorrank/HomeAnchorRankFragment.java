/*
 * Shows one ranking list tab, used both for the current ranking and for the history screen.
 * newInstance stores the tab index and a history flag in the arguments bundle; the adapter is
 * built from them, and the presenter receives them in onAfterCreateView before the first request.
 * Results come back through showSearchRanks or showHistoryRanks, and both replace the adapter's
 * data. In history mode the reported date is also pushed to the host activity's date label.
 * Pull-to-refresh repeats the same request, paging is disabled, and tapping a row asks the
 * presenter to open that anchor's profile.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;

import java.util.List;

/**
 * 主播榜 - 各tab fragment
 */
public class HomeAnchorRankFragment extends BaseListMVPFragment
        implements OnItemEventListener, AnchorRankListView {

    public static final String PAGE_TAG = "Android_HomeAnchorRankFragment";
    public static final String PAGE_TAG_HISTORY = "Android_HomeAnchorRankFragment_history";

    public static final String ARG_TAB_NAME = "home_anchor_rank_tab_name";
    public static final String ARG_TAB_INDEX = "home_anchor_rank_tab_index";
    public static final String ARG_IS_HISTORY = "home_anchor_rank_is_history";

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected void onAfterCreateView(ViewGroup rootContainer, Bundle savedInstanceState) {
        // Arguments must already be set (as newInstance does), because the presenter's
        // loadArguments has to run before requestRankList.
        Bundle arguments = getData();
        ((AnchorRankAdapter) getAdapter()).setItemListener(this);

        ((AnchorRankPresenter) getPresenter()).loadArguments(arguments);
        ((AnchorRankPresenter) getPresenter()).requestRankList();

        // Ranks arrive as one complete list, so paging is turned off and onLoadMore stays empty.
        setLoadMoreEnabled(false);
    }


    protected AnchorRankAdapter createRankAdapter() {
        Bundle arguments = getData();
        // The adapter gets the tab index and history flag straight from the arguments, so it must
        // be created after newInstance has set them.
        return new AnchorRankAdapter(getContext(), arguments.getInt(ARG_TAB_INDEX),
                arguments.getBoolean(ARG_IS_HISTORY));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createRankAdapter();
    }


    protected AnchorRankPresenter createRankPresenter() {
        return new AnchorRankPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRankPresenter();
    }

    @Override
    public void onRefresh() {
        ((AnchorRankPresenter) getPresenter()).requestRankList();
    }


    @Override
    public void showSearchRanks(List<DataAnchorsRank> data) {
        if (getAdapter() != null) {
            ((AnchorRankAdapter) getAdapter()).setData2(data);
        }
    }

    @Override
    public void showHistoryRanks(int index, String date, List<DataAnchorsRank> data) {
        // The date label is updated first, so it changes even when the adapter is missing.
        setTabTitle(index, date);

        if (getAdapter() != null) {
            ((AnchorRankAdapter) getAdapter()).setData2(data);
        }

    }

    /**
     * This requires the host to be HomeHistoryAnchorRankActivity. Indices 0 to 2 map to its hour,
     * day and week tabs; any other index is ignored.
     */
    private void setTabTitle(int index, String date) {
        switch (index) {
            case 0:
                ((HomeHistoryAnchorRankActivity) getActivity()).updateTabTitle(HomeHistoryAnchorRankActivity.TAB_HOUR, date);
                break;
            case 1:
                ((HomeHistoryAnchorRankActivity) getActivity()).updateTabTitle(HomeHistoryAnchorRankActivity.TAB_DAY, date);
                break;
            case 2:
                ((HomeHistoryAnchorRankActivity) getActivity()).updateTabTitle(HomeHistoryAnchorRankActivity.TAB_WEEK, date);
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        if (getAdapter() != null) {
            // The row's item is looked up by its adapter position and passed to the presenter,
            // which decides what opening the profile means.
            DataAnchorsRank rank = ((AnchorRankAdapter) getAdapter()).getItem(position);
            ((AnchorRankPresenter) getPresenter()).openProfile(rank);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public String getCurrentPageId() {
        return "rank_gold";
    }

    /**
     * This is the only place the arguments bundle is filled; the tab index must match the tab
     * position in the host pager.
     */
    public static HomeAnchorRankFragment newInstance(int tabIndex, boolean isHistory) {

        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TAB_INDEX, tabIndex);
        arguments.putBoolean(ARG_IS_HISTORY, isHistory);

        HomeAnchorRankFragment fragment = new HomeAnchorRankFragment();
        fragment.setData(arguments);
        return fragment;

    }
}
