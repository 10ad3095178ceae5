/*
 * Shows the novels and radio dramas under one category label as a pageable list, using the list
 * and MVP plumbing of BaseListMVPFragment. newInstance puts the label id and type into the
 * arguments, and createPresenter passes those arguments to LabelDetailPresenter, so they must be
 * in place before the base class creates the presenter. Refresh and load-more go to the presenter,
 * which answers through onTimelineLoaded and showEmptyView. Taps on items reach this fragment
 * through the adapter's ItemClickListener and are handed to the AppNavigator from ServiceHub.
 */
package com.solrino.group.labelDetail;

import android.os.Bundle;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPFragment;

import java.util.List;

/**
 * The novels and radio dramas under a category label, shown as a tab of a group page.
 */
public class LabelDetailFlowFragment extends BaseListMVPFragment<LabelDetailPresenter, LabelDetailAdapter>
        implements LabelDetailView, LabelDetailAdapter.ItemClickListener {

    /**
     * Bundle keys written by newInstance; both values are stored with putInt.
     */
    public static final String KEY_LABEL_ID = "label_id";
    public static final String KEY_LABEL_TYPE = "label_type";

    public static LabelDetailFlowFragment newInstance(long labelId, int labelType) {
        LabelDetailFlowFragment fragment = new LabelDetailFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LABEL_ID, (int) labelId);
        bundle.putInt(KEY_LABEL_TYPE, labelType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        LabelDetailPresenter presenter = new LabelDetailPresenter();
        presenter.parseArguments(getArguments());
        return presenter;
    }

    @Override
    protected LabelDetailAdapter createAdapter() {
        LabelDetailAdapter adapter = new LabelDetailAdapter(getContext(), "");
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    protected BaseListView createListUI() {
        // The fragment itself is the list UI, so the callbacks the base class sends to its list UI
        // land on this fragment.
        return this;
    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    public long getLabelId() {
        // Returns 0 while no presenter exists, for example before createPresenter has run.
        return getPresenter() == null ? 0 : getPresenter().getLabelId();
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadLabels();
    }

    @Override
    public void onTimelineLoaded(List<TimelineItemResp> items, DataCategoryLabels data) {
        // items already holds every page loaded so far, so the adapter is reset with the whole
        // list each time rather than appended to; data is not used here.
        getAdapter().setData(items);
    }

    @Override
    public void showEmptyView(boolean show) {
        setEmptyVisible(show);
    }

    @Override
    public void onNovelClick(DataNovelDetailWithUserInfo novelInfo) {
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        // A missing navigator service or a null item makes the tap do nothing.
        if (navigator != null && novelInfo != null) {
            navigator.openNovelDetail(getContext(), "", novelInfo);
        }
    }

    @Override
    public void onRadioClick(DataRadioDrama radioDrama) {
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        if (navigator != null && radioDrama != null) {
            navigator.openRadioDrama(getContext(), radioDrama.getRadioDramaId());
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_page_label";
    }
}
