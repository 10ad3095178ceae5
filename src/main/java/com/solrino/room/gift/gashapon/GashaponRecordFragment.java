/*
 * Presents the gashapon draw history in a bottom-anchored dialog with pull-to-refresh and
 * load-more. newInstance stores a style flag in the arguments; onCreateViewExecute reads it,
 * inflates one of two layouts, binds the list and asks GashaponRecordPresenter for the first page.
 * Results come back through the GashaponRecordView methods: clearRecords empties the adapter,
 * showRecords appends a page, setLoadMoreEnabled toggles the footer and finishLoading stops
 * whichever indicator is running. The dialog window's size, gravity, animation and dim are applied
 * in onActivityCreated.
 */
package com.solrino.room.gift.gashapon;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBackpackGachaHistoryList;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import de.greenrobot.event.EventBus;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 抽盒记录弹框
 */
public class GashaponRecordFragment extends BaseMVPDialogFragment implements View.OnClickListener,
        GashaponRecordView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    /**
     * Arguments key for the boolean style flag written by newInstance.
     */
    public static final String KEY_FROM = "GashaponRecordFragment_from";
    public static final String KEY_GACHA_ID = "gachaId";        // 抽盒id
    protected SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private GashaponRecordAdapter recordAdapter;
    private View emptyView;
    private View rootView;
    /**
     * Read from the arguments before bindViews, because the adapter is built with it.
     */
    private boolean fromWhiteStyle;

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call here casts getPresenter() to GashaponRecordPresenter, so an
        // override of createRecordPresenter must return that type.
        return createRecordPresenter();
    }

    public static GashaponRecordFragment newInstance(boolean fromWhiteStyle) {
        GashaponRecordFragment fragment = new GashaponRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM, fromWhiteStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // getArguments() is non-null only when the fragment was built through newInstance;
        // otherwise this line throws NullPointerException.
        fromWhiteStyle = args.getBoolean(KEY_FROM);
        // A false flag inflates the _white layout and a true flag the other one; both roots are
        // cast to LinearLayout, so each layout's root must be one.
        if(!fromWhiteStyle){
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_gashapon_record_white, container, false);
        }else{
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_gashapon_record, container, false);
        }
        // Views and the adapter are bound before the first request, so recordAdapter and emptyView
        // exist when results arrive.
        bindViews(rootView);
        requestRecords();
        return rootView;
    }

    protected GashaponRecordPresenter createRecordPresenter() {
        return new GashaponRecordPresenter();
    }

    private void requestRecords() {
        GashaponRecordPresenter recordPresenter = (GashaponRecordPresenter) getPresenter();
        recordPresenter.loadRecords();
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.iv_left_arrow).setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);          // 礼物记录recyclerView
        emptyView = rootView.findViewById(R.id.tv_no_data);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new GashaponRecordAdapter(getActivity(),fromWhiteStyle);
        recyclerView.setAdapter(recordAdapter);
        // Both indicators start off before the listeners are attached.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity ownerActivity = getActivity();
        // The window is sized only when both the dialog window and the activity are available;
        // otherwise the style defaults stay.
        Window window = getDialog().getWindow();
        if (window != null && ownerActivity != null) {
            // Portrait gets 400 dp and landscape 300 dp, for example 1200 and 900 pixels on a
            // screen with density 3, and the window spans the full width at the bottom with a 0.1
            // dim.
            boolean portrait = isPortrait();
            int height;
            if (portrait) {
                height = DensityUtils.dip2px(getContext(), 400);
            } else {
                height = DensityUtils.dip2px(getContext(), 300);
            }
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setDimAmount(0.1f);
        }

    }

    /**
     * Only the two portrait request values count; an unspecified or sensor request returns false
     * even on an upright device, and the activity must be attached or this throws.
     */
    public boolean isPortrait() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isRegistered first makes this a no-op when the fragment was never registered on
        // the default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_arrow) {
            dismiss();
        }
    }

    @Override
    public void showRecords(DataBackpackGachaHistoryList list, int pageNumber) {
        // addData appends, so a refresh depends on clearRecords emptying the list before the first
        // page arrives; the empty view is updated only for page 1, so an empty page 2 leaves it as
        // it was.
        recordAdapter.addData(list.getDatas());
        if(pageNumber == 1){
            emptyView.setVisibility(list.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        GashaponRecordPresenter recordPresenter = (GashaponRecordPresenter) getPresenter();
        // Loading the following page is left to the presenter's loadMoreRecords.
        recordPresenter.loadMoreRecords();
    }

    // 刷新
    @Override
    public void onRefresh() {
        GashaponRecordPresenter recordPresenter = (GashaponRecordPresenter) getPresenter();
        // Refresh issues the same loadRecords call used for the initial load.
        recordPresenter.loadRecords();
    }

    @Override
    public void finishLoading() {
        // The guard lets the presenter call this before bindViews has run.
        if (swipeLayout == null) {
            return;
        }
        // Each indicator is stopped only if it is running, so one call serves both refresh and
        // load-more.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if(swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void clearRecords() {
        // Unlike finishLoading this has no guard, so it must only be called after bindViews has
        // created the adapter.
        recordAdapter.clearData();
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // Also needs bindViews to have run, since swipeLayout is used without a null check.
        swipeLayout.setLoadMoreEnabled(enable);
    }

}
