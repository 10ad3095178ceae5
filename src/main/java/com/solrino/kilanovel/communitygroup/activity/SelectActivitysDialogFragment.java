/*
 * Bottom dialog for picking activities, capped at a maximum that also counts the activities
 * already chosen elsewhere. newInstance stores the group id, the cap and the earlier count as
 * arguments. initView reads them, builds the header, and passes the group id and any list from
 * setActivityList to the presenter before loading. The adapter reports taps to
 * onItemSelectChanged, where the cap is enforced, and reports count changes to
 * onSelectCountChanged. Confirm submits the selection through the presenter. onSubmitResult then
 * passes the selection to the callback and closes the dialog, or re-enables confirm on failure.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class SelectActivitysDialogFragment
        extends BaseListMVPDialogFragment
        implements SelectActivitysView, SelectActivitysAdapter.SelectActivitysAdapterListener {
    
    private static final String GROUP_ID_KEY = "group_id";
    private static final String MAX_SELECT_COUNT_KEY = "max_select_count";
    private static final String HAS_SELECT_COUNT_KEY = "has_select_count";
    
    private List<DataPartyInfo> activityList; 
    private TextView descView;
    private TextView confirmView;
    
    /**
     * The default of 5 applies only when there are no arguments; newInstance always supplies a
     * value.
     */
    private int maxSelectCount = 5;
    private long groupId;
    /**
     * Count of items selected before the dialog opened. It is added to the adapter's count for
     * both the cap check and the hint.
     */
    private int hasSelectCount;
    
    private ResultCallback callback;
    
    
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static SelectActivitysDialogFragment newInstance(long groupId, int maxCount, int hasSelectCount) {
        Bundle args = new Bundle();
        args.putLong(GROUP_ID_KEY, groupId);
        args.putInt(MAX_SELECT_COUNT_KEY, maxCount);
        args.putInt(HAS_SELECT_COUNT_KEY, hasSelectCount);
        SelectActivitysDialogFragment fragment = new SelectActivitysDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(ViewGroup bindRootView, Bundle savedInstanceState) {
        super.initView(bindRootView, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getLong(GROUP_ID_KEY);
            maxSelectCount = args.getInt(MAX_SELECT_COUNT_KEY);
            hasSelectCount = args.getInt(HAS_SELECT_COUNT_KEY);
        }
        // Gives the sheet 9dp rounded top corners. The content is transparent and the list is
        // white, so the white area carries the rounded shape.
        int topRadius = DensityUtils.dip2px(getContext(), 9);
        contentLayout.setTopLeftRadius(topRadius);
        contentLayout.setTopRightRadius(topRadius);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        listView.setBackgroundColor(Color.WHITE);
        
        // Must run before updateSelectHint, because it assigns descView and confirmView.
        initHeader();
        setLoadMoreEnable(false);

        ((SelectActivitysPresenter) getListPresenter()).initData(groupId, activityList);
        ((SelectActivitysPresenter) getListPresenter()).loadData();

        ((SelectActivitysAdapter) getListAdapter()).setListener(this);
        // Starts the hint at zero selected, which leaves confirm disabled until something is
        // picked.
        updateSelectHint(0);
    }

    private void initHeader(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_acticity_header, null);
        descView = view.findViewById(R.id.tv_select_activity_des);
        confirmView = view.findViewById(R.id.tv_select_activity_ok);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DataPartyInfo> list = ((SelectActivitysAdapter) getListAdapter()).getSelectedList();
                ((SelectActivitysPresenter) getListPresenter()).submitActivities(list);
                // Disabled while the submit is pending so it cannot be sent twice; onSubmitResult
                // re-enables it on failure.
                confirmView.setEnabled(false);
            }
        });

        addHeaderView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window is the full screen width and 361dp tall, with a 30% dim behind it.
            window.setLayout(DensityUtils.getScreenWidth(getContext()),
                    DensityUtils.dip2px(getContext(), 361));
            window.setDimAmount(0.3f);
        }
    }

    /**
     * Only read in initView, so it must be called before that for the list to reach the presenter.
     */
    public void setActivityList(List<DataPartyInfo> list){
        this.activityList = list;
    }

    protected SelectActivitysAdapter newAdapter() {
        return new SelectActivitysAdapter();
    }

    protected SelectActivitysPresenter newPresenter() {
        return new SelectActivitysPresenter();
    }

    @Override
    protected BaseListView getUI() {
        return this;
    }

    @Override
    public void onRefresh() {
        ((SelectActivitysPresenter) getListPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showActivities(List<DataPartyInfo> list) {
        ((SelectActivitysAdapter) getListAdapter()).setItems(list);
    }

    @Override
    public void onSubmitResult(boolean success) {
        if (success) {
            if (callback != null) {
                // Reads the adapter's selection again at result time to pass to the callback.
                List<DataPartyInfo> selectList = ((SelectActivitysAdapter) getListAdapter()).getSelectedList();
                callback.onActivitiesSelected(selectList);
            }
            // Allows state loss so the dismissal still happens if the result arrives after state
            // was saved.
            dismissAllowingStateLoss();
        }else {
            confirmView.setEnabled(true);
        }
    }

    @Override
    public void onItemSelectChanged(int position,boolean select) {
        if (select){
            ((SelectActivitysAdapter) getListAdapter()).notifyItemChanged(position, false);
        }else {
            if (((SelectActivitysAdapter) getListAdapter()).getSelectedList().size() + hasSelectCount >= maxSelectCount) {
                showToast(String.format(getString(R.string.most_add_activity), maxSelectCount));
            }else {
                ((SelectActivitysAdapter) getListAdapter()).notifyItemChanged(position, true);
            }
        }
    }

    @Override
    public void onSelectCountChanged(int selectCount) {
        updateSelectHint(selectCount);
    }

    private void updateSelectHint(int selectCount) {
        // Shows the total, including earlier picks, against the cap: 1 here plus 2 earlier reads
        // as 3 of 5. Confirm is enabled only when this dialog itself has a selection.
        descView.setText(String.format(getString(R.string.select_activity_des), selectCount + hasSelectCount, maxSelectCount));
        if (selectCount > 0) {
            confirmView.setEnabled(true);
            confirmView.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            confirmView.setEnabled(false);
            confirmView.setTextColor(getResources().getColor(R.color.color_66FF8383));
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onActivitiesSelected(List<DataPartyInfo> selectList);
    }
}
