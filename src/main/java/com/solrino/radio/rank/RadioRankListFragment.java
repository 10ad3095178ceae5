/*
 * Shows one leaderboard as a refreshable list, with a text header above it that holds the board's
 * description. The board type and description arrive through setData and are read back before the
 * view is built. The type is given to the presenter and also forms the page name sent with each
 * load request. Pull-to-refresh calls loadRankList, the presenter's results reach the adapter
 * through showDramaList, and load-more is turned off.
 */
package com.solrino.radio.rank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.gsylibrarysource.utils.DisplayUtils;
import com.solrino.radio.R;
import com.solrino.radio.rank.adapter.RadioRankListAdapter;
import com.solrino.radio.rank.presenter.RadioRankListPresenter;
import com.solrino.radio.rank.view.RadioRankDramaView;

import java.util.List;

public class RadioRankListFragment extends BaseListMVPFragment<RadioRankListPresenter, RadioRankListAdapter> implements RadioRankDramaView {
    public static final String TAG = "Android_RadioRankListFragment";

    public static final int TYPE_HOT = 0;
    public static final int TYPE_NEW = 1;

    private static final String TYPE_ARG_KEY = "sound_leader_board_type";
    private static final String DESC_ARG_KEY = "sound_leader_board_desc";

    private int leaderboardType;
    private String description;
    private TextView headerView;
    /**
     * Passed to setRefreshEnabled; it stays true within this class, so pull-to-refresh is on.
     */
    private boolean shouldLoad = true;

    @Override
    protected RadioRankListAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected RadioRankListPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getPageName() {
        // For example, type 1 gives the base name plus "_1", and getRequestPage then adds the
        // "Android_" prefix; before readArguments runs the suffix is "_0".
        return super.getPageName() + "_" + leaderboardType;
    }

    public static RadioRankListFragment newInstance(int leaderboardType, String description) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_ARG_KEY, leaderboardType);
        bundle.putString(DESC_ARG_KEY, description);
        RadioRankListFragment fragment = new RadioRankListFragment();
        // The arguments go through setData, and readArguments reads them back with getData.
        fragment.setData(bundle);
        return fragment;
    }

    protected RadioRankListAdapter newAdapter() {
        return new RadioRankListAdapter(getActivity(),leaderboardType);
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        // readArguments must run before the header is filled, since showMessage(description) uses
        // the value it sets.
        readArguments();
    }

    @Override
    protected void onAfterCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        // The header is created before showMessage, which does nothing while headerView is null.
        createHeaderView();
        showMessage(description);
        setLoadMoreEnabled(false);
        setRefreshEnabled(shouldLoad);
        bindExposureTarget(recyclerView, getAdapter());
    }

    private void createHeaderView() {
        headerView = new TextView(getContext());
        headerView.setTextColor(getContext().getResources().getColor(R.color.black_989A9B));
        headerView.setTextSize(13);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        // Padding, height and top margin are given in dp and converted to pixels for the current
        // screen.
        headerView.setPadding(DisplayUtils.dip2px(getContext(), 12), 0, 0, 0);
        headerView.setBackgroundColor(getContext().getResources().getColor(R.color.radio_color_F2F3F5));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(getContext(), 30));
        layoutParams.topMargin = DisplayUtils.dip2px(getContext(), 5);
        addTopView(headerView, layoutParams);
    }

    private void readArguments() {
        // Without data, the type stays 0, the description stays null and the presenter's page is
        // not set.
        if (getData() == null) {
            return;
        }
        leaderboardType = getData().getInt(TYPE_ARG_KEY);
        description = getData().getString(DESC_ARG_KEY);
        getPresenter().setCurrentPage(leaderboardType);
    }

    protected RadioRankListPresenter newPresenter() {
        return new RadioRankListPresenter();
    }

    @Override
    public void showDramaList(List<DataRadioDrama> dataList) {
        if (!isAdded() || getAdapter() == null) {
            return;
        }
        // An empty list leaves the adapter's current items in place; clearing goes through
        // setEmptyVisible instead.
        if (dataList.size() > 0) {
            getAdapter().setData(dataList);
        }
    }

    @Override
    public void showMessage(String message) {
        if (null != headerView) {
            headerView.setText(message);
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        super.setEmptyVisible(visible);
        if (visible) {
            // Clearing the adapter when the empty state shows keeps old rows from appearing
            // alongside it.
            getAdapter().setData(null);
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh reloads the whole board for this type; with load-more off there is no
        // paging.
        getPresenter().loadRankList(getRequestPage(), leaderboardType);
    }

    @Override
    public void showNoData() {
        // When there is no data, startRefreshing is called instead of showing an empty view.
        startRefreshing();
    }

    @Override
    public String getRequestPage() {
        return "Android_" + getPageName();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // doExtraExposure(true) runs each time the page becomes visible; hiding the page does
            // nothing here.
            doExtraExposure(true);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "radio_drama_list";
    }

    @Override
    protected boolean isTopContainerVisible() {
        return true;
    }

    @Override
    public void onLoadMore() {
    }
}
