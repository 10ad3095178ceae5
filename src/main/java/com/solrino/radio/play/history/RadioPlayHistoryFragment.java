/*
 * Hosts the play history list, supplying HistoryPresenter and HistoryAdapter to its list base
 * class and acting as both list view and adapter listener. The drama set id from newInstance is
 * handed to the presenter before the view is built. A row click starts playback only when the
 * clicked set differs from that id, and then hides the list. Deletes go through the presenter and
 * return through onItemDeleted, which removes the item from the presenter's list and animates the
 * row out. Pull to refresh is turned off after each load, leaving only load-more paging.
 */
package com.solrino.radio.play.history;

import android.os.Bundle;
import android.view.ViewGroup;

import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

import java.util.List;

/**
 * 播放历史
 */
public class RadioPlayHistoryFragment extends BaseListMVPFragment
        implements HistoryView, HistoryAdapter.HistoryAdapterListener {

    /**
     * Shared by newInstance and HistoryPresenter.parseArguments.
     */
    public static final String DRAMA_SET_ID_KEY = "radio_drama_set_id";

    public static RadioPlayHistoryFragment newInstance(long dramaSetId) {
        RadioPlayHistoryFragment fragment = new RadioPlayHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(DRAMA_SET_ID_KEY, dramaSetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onBeforeCreateView(container, savedInstanceState);
        // The arguments are parsed here, before the view exists, so dramaSetId is ready before any
        // row click compares against it.
        backgroundRes = R.color.radio_color_FF1B1919;
        ((HistoryPresenter) getPresenter()).parseArguments(getArguments());
    }

    @Override
    protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onAfterCreateView(container, savedInstanceState);
        initDivider();
    }

    public void initDivider() {
        if (recyclerView != null && getActivity() != null) {
            // Rows are separated by a divider half a dp thick, converted to pixels for this
            // screen.
            recyclerView.addItemDecoration(new SpaceItemDecoration(1, DensityUtils.dip2px(getActivity(),
                    0.5f), getActivity().getResources().getColor(R.color.radio_color_0FFFFFFF)));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createHistoryPresenter();
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createHistoryAdapter();
    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.radio_dialog_no_history;
    }

    protected HistoryAdapter createHistoryAdapter() {
        HistoryAdapter adapter = new HistoryAdapter(getActivity());
        adapter.setListener(this);
        return adapter;
    }

    protected HistoryPresenter createHistoryPresenter() {
        return new HistoryPresenter();
    }

    @Override
    public void showHistoryList(List<TimelineItemResp> dataList) {
        // An empty list is not handed to the adapter; setEmptyVisible from the presenter covers
        // that case.
        if (dataList != null && dataList.size() > 0 && getAdapter() != null) {
            ((HistoryAdapter) getAdapter()).setData(dataList);
        }
    }

    @Override
    public void onItemDeleted(TimelineItemResp item, int position) {
        if (item != null && getPresenter() != null && getAdapter() != null) {
            List<TimelineItemResp> list = ((HistoryPresenter) getPresenter()).getHistoryList();
            if (list != null) {
                // Removes by equality from the presenter's shared list, then animates out the row
                // at the position captured at click time.
                list.remove(item);
                ((HistoryAdapter) getAdapter()).notifyItemRemoved(position);
            }
            // Shows the empty view once the last row is deleted.
            setEmptyVisible(list == null || list.size() <= 0);
        }
    }

    @Override
    public void onNetworkStateChanged() {
        // A full rebind makes bindItem read connectivity again and re-enable or dim every row.
        if (getAdapter() != null) {
            ((HistoryAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onDramaSetClick(DataRadioDramaSet dataRadioDramaSet) {
        // Offline clicks only show a toast, even though rows are normally disabled then.
        if (!NetworkUtils.isConnected(getActivity())) {
            showToast(R.string.radio_toast_connect_network);
            return;
        }
        if (dataRadioDramaSet != null && dataRadioDramaSet.getRadioDramaResp() != null) {
            // Clicking the set that was passed in starts nothing; otherwise the progress reporter
            // is reset before the new set starts.
            if (dataRadioDramaSet.getSetId() != ((HistoryPresenter) getPresenter()).getDramaSetId()) {
                RadioPlayServiceManager.getInstance().resetProgressReporter();
                com.solrino.radio.play.launch.RadioLauncher.startRadio(getContext(),
                        this.getPageName(), dataRadioDramaSet.getSetId(), dataRadioDramaSet.getRadioDramaResp().getRadioDramaId(), null);
            }

            // The list is hidden by its tag in both cases.
            RadioFragmentManager.getInstance().hideFragment(getActivity(), "tag_radio_play_list");
        }
    }

    @Override
    public void onDeleteClick(TimelineItemResp item, int position) {
        if (getPresenter() != null) {
            ((HistoryPresenter) getPresenter()).deleteHistory(item, position);
        }
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        // Runs after every load, so pull to refresh is turned off after the first response or
        // failure.
        setRefreshEnabled(false);
    }

    @Override
    public void onLoadMore() {
        if (getPresenter() != null) {
            ((HistoryPresenter) getPresenter()).loadHistory();
        }
    }

    @Override
    public void onRefresh() {
        // Hides the empty view while the first page reloads.
        setEmptyVisible(false);
        if (getPresenter() != null) {
            ((HistoryPresenter) getPresenter()).refresh();
        }
    }

    /**
     * Only the adapter is cleared and the empty view shown; the presenter's list and page index
     * are left as they were.
     */
    public void clearHistory() {
        if (getAdapter() != null) {
            ((HistoryAdapter) getAdapter()).clear();
            setEmptyVisible(true);
        }
    }
}
