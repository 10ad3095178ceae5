/*
 * Shows the drama list for one genre. newInstance stores the genre and the selection id in a
 * bundle, and createCategoryPresenter reads them back to build the presenter. initViews passes the
 * presenter's four condition lists and selected indexes to RadioDramaCategoryAdapter, and
 * onRefresh starts the first load as soon as the views exist. The presenter answers through the
 * RadioCategoryListView methods, which show the placeholder, replace or append dramas and stop the
 * swipe animations. Filter picks, drama taps and owner taps come back through DramaActionListener.
 * initViews reads the presenter, so the presenter must exist before onCreateViewExecute runs.
 */
package com.solrino.radio.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioCategoryBean;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CircleRefreshHeaderView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.constant.RadioConstants;
import com.solrino.radio.detail.RadioDramaDetailActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * One genre tab: a pull-to-refresh list whose first four rows are filter bars and whose remaining
 * rows are dramas. onRefresh and onLoadMore are the swipe layout's refresh and load-more
 * callbacks.
 */
public class RadioCategoryListFragment
        extends BaseMVPFragment<RadioCategoryListPresenter>
        implements RadioCategoryListView, RadioDramaCategoryAdapter.DramaActionListener,
                swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    /**
     * Bundle key for the genre bean. newInstance writes it and createCategoryPresenter reads it.
     */
    public static final String KEY_DATA = "key_data";
    /**
     * Bundle key for the long selection id that is handed to the presenter.
     */
    public static final String KEY_SELECT_CACHE = "key_select_cache";

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private RadioDramaCategoryAdapter adapter;


    /**
     * Delegates to createCategoryPresenter, which is protected, so a subclass can supply its own
     * presenter without overriding this method.
     */
    @Override
    protected RadioCategoryListPresenter createPresenter() {
        return createCategoryPresenter();
    }

    /**
     * 创建Fragment对象
     *
     * @param data 流派数据
     * @param selectCache 属性缓存id
     */
    public static RadioCategoryListFragment newInstance(DataRadioCategoryBean data, long selectCache) {
        RadioCategoryListFragment fragment = new RadioCategoryListFragment();
        Bundle bundle = new Bundle();
        // The genre bean travels as a Serializable. A different type read back under this key is
        // ignored by createCategoryPresenter.
        bundle.putSerializable(KEY_DATA, data);
        bundle.putLong(KEY_SELECT_CACHE, selectCache);
        // The bundle is kept through setData, and createCategoryPresenter reads it back with
        // getData.
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        View rootView = inflater.inflate(R.layout.radio_fragment_category_list, null);
        initViews(rootView);
        // The first load starts only after initViews, so the presenter's callbacks find
        // swipeLayout and adapter already set.
        onRefresh();
        return rootView;
    }

    protected RadioCategoryListPresenter createCategoryPresenter() {
        // With no bundle, the presenter gets a null category and a selection of 0. A missing long
        // key in the bundle also reads as 0.
        DataRadioCategoryBean category = null;
        long selectCache = 0L;
        Bundle data = getData();
        if (data != null) {
            selectCache = data.getLong(KEY_SELECT_CACHE);
            Serializable serializable = data.getSerializable(KEY_DATA);
            // The instanceof check also rejects null, so the category stays null unless the stored
            // value really is a DataRadioCategoryBean.
            if (serializable instanceof DataRadioCategoryBean) {
                category = (DataRadioCategoryBean) serializable;
            }
        }
        return new RadioCategoryListPresenter(category, selectCache);
    }

    private void initViews(View inflater) {
        swipeLayout = (SwipeToLoadLayout) inflater.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) inflater.findViewById(R.id.swipe_target);

        // 下拉刷新、上拉加载
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // A circular header replaces the swipe layout's default pull-down indicator.
        CircleRefreshHeaderView refreshHeaderView = new CircleRefreshHeaderView(getContext());
        swipeLayout.setRefreshHeaderView(refreshHeaderView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter's style becomes the adapter's display mode. Mode 1 shows owner nicknames
        // with compact covers, and any other value shows update status with larger covers.
        adapter = new RadioDramaCategoryAdapter(getPresenter().getStyle(), getContext());
        // Argument order sets the row order. Row 0 shows the sort-type list, row 1 the label list,
        // row 2 the pay-type list and row 3 the update-type list.
        adapter.setConditions(
                getPresenter().getSortTypeList(),
                getPresenter().getCategoryLabelList(),
                getPresenter().getPayTypeList(),
                getPresenter().getUpdateTypeList());
        // The indexes follow the same row order as setConditions: sort, label, pay type, update.
        adapter.setSelectedIndexes(
                getPresenter().getSortIndex(),
                getPresenter().getLabelIndex(),
                getPresenter().getPayTypeIndex(),
                getPresenter().getUpdateIndex());
        // The listener must be set before rows are bound, or filter and drama clicks are not
        // forwarded.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void hideLoading() {
        // Guards against calls that arrive before initViews has assigned the layout.
        if (swipeLayout == null) {
            return;
        }
        // Both animations are stopped because either a pull-down refresh or a load-more may have
        // started the request.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeLayout == null) {
            return;
        }
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void resetDramaList() {
        if (adapter == null) {
            return;
        }
        // Shows the four filter rows plus one placeholder row in place of the drama rows, until
        // setDramas or appendDramas clears the adapter's loading flag.
        adapter.showLoadingPlaceholder();
    }

    @Override
    public void setDramas(List<DataRadioDrama> list) {
        if (adapter == null) {
            return;
        }
        // Replaces all drama rows. The filter rows above them stay in place.
        adapter.setData(list);
    }

    @Override
    public void appendDramas(List<DataRadioDrama> list) {
        if (adapter == null) {
            return;
        }
        // Appends below the existing dramas. An empty or null list only redraws, which still
        // removes the placeholder.
        adapter.addData(list);
    }

    @Override
    public void onCategorySelected(int sortId) {
        // Row 0 holds the sort-type list, so its condition id goes to refreshBySortId.
        getPresenter().refreshBySortId(sortId);
    }

    @Override
    public void onSecondFilterSelected(int labelId) {
        // Row 1 holds the label list.
        getPresenter().refreshByLabelId(labelId);
    }

    @Override
    public void onThirdFilterSelected(int payId) {
        // Row 2 holds the pay-type list.
        getPresenter().refreshByPayTypeId(payId);
    }

    @Override
    public void onFourthFilterSelected(int updateTypeId) {
        // Row 3 holds the update-type list.
        getPresenter().refreshByUpdateId(updateTypeId);
    }

    @Override
    public void onDramaClick(long radioDramaId) {
        // The detail page opens first. The analytics event is then sent with the genre click type,
        // an event type of "1" and this page's id.
        RadioDramaDetailActivity.start(getContext(), radioDramaId);
        HashMap<String, String> map = new HashMap<>(2);
        map.put("radioplay_click_type", RadioConstants.GENRE_CLICK_TYPE);
        //广播剧点击
        AnalyticsManager.getInstance().builder("consume",
                "click_radioplay")
                .setType("1")
                .setCurrentPageId(getCurrentPageId())
                .setExtras(map)
                .report();
    }

    /**
     * 点击作者昵称打开个人资料页
     *
     * @param ownerResp 作者信息
     */
    @Override
    public void onOwnerClick(DataLogin ownerResp) {
        // The adapter passes the owner even when the drama has none, so a null owner is dropped
        // here.
        if (ownerResp == null) {
            return;
        }
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(ownerResp.getUid()));
    }

    @Override
    public String getCurrentPageId() {
        // Both the tab activity and this fragment report under the same genre page id.
        return RadioConstants.PAGE_RECOMMEND_GENRE;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
