/*
 * One page of the discover tabs: a two-column grid for the classification id stored in its
 * arguments. Each autoRefresh call asks FindHotGroupPresenter to load that id when a presenter
 * exists; it is called from onCreate, again from view creation, and by the parent screen. Results
 * come back either as group cards or as category labels, and each kind has its own adapter placed
 * on the same RecyclerView. hideLoading calls the RefreshListener the parent set, so the parent
 * learns when this page has finished loading.
 */
package com.solrino.kilanovel.main.find;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.novel.ranklist.RefreshListener;

import java.util.List;

public class FindGroupFragment extends BaseMVPFragment
        implements FindHotView, AutoRefreshable {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Stays 0 when the fragment has no arguments, and getLong also gives 0 when the key is
     * missing.
     */
    private long classificationId;//当前选择标签对应ID
    private RefreshListener rankListCallback;
    private FindHotGroupAdapter groupAdapter;
    private FindHotLabelAdapter categoryAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static FindGroupFragment newInstance(long classificationId) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putLong("classification_id", classificationId);
        FindGroupFragment fragment = new FindGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classificationId = getArguments().getLong("classification_id");
        }
        // autoRefresh runs here and again when the view is created, so one page can start two
        // loads.
        autoRefresh();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_fragment_page, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With default one-cell spans, odd positions are in the right column and get 0
                // left and 6dp right padding. Even positions get 6dp left and 11dp right.
                // NO_POSITION (-1) gives -1 % 2 == -1, so it takes the even branch.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition % 2 == 1) {
                    outRect.left = 0;
                    outRect.right = DensityUtils.dip2px(getContext(), 6.0F);
                } else {
                    outRect.left = DensityUtils.dip2px(getContext(), 6.0F);
                    int i = DensityUtils.dip2px(getContext(), 11.0F);
                    outRect.right = i;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        autoRefresh();
        return rootView;
    }


    protected FindHotGroupPresenter buildPresenter() {
        return new FindHotGroupPresenter();
    }

    /**
     * 加载当前分类数据
     */
    @Override
    public void autoRefresh() {
        // Without a presenter the call does nothing, so no load starts.
        if (getPresenter() != null) {
            ((FindHotGroupPresenter) getPresenter()).loadData(classificationId);
        }
    }

    @Override
    public void showHotGroups(List<DataGroupInfo> datas) {
        // Each adapter is created once. Showing labels after groups swaps adapters on the shared
        // RecyclerView, and switching back reuses the existing group adapter.
        if (groupAdapter == null) {
            groupAdapter = new FindHotGroupAdapter();
            recyclerView.setAdapter(groupAdapter);
        }
        groupAdapter.setData(datas);
    }

    @Override
    public void showHotLabels(List<DataCategoryLabel> datas) {
        if (categoryAdapter == null) {
            categoryAdapter = new FindHotLabelAdapter();
            recyclerView.setAdapter(categoryAdapter);
        }
        categoryAdapter.setData(datas);
    }

    @Override
    public void hideLoading() {
        // If the parent never set a listener, finished loads are not reported anywhere.
        if (rankListCallback != null) {
            rankListCallback.onRefresh();
        }
    }

    /**
     * Set by the parent when it first creates the page, before the page is cached and reused.
     */
    public void setRankListCallback(RefreshListener onRefreshListener) {
        rankListCallback = onRefreshListener;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
