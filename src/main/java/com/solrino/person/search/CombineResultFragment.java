/*
 * Shows the combined search results as a CommonListFragment list. newInstance stores a type in the
 * arguments, and createDataPresenter builds a CombineResultDataPresenter from that type (1 when
 * there are no arguments) and the current filter widget. The host sets the keyword and filter,
 * then calls reload to clear the list and fetch again. Pull-to-refresh and auto-load are turned
 * off.
 */
package com.solrino.person.search;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.com.CommonListFragment;
import com.solrino.person.com.SearchListPresenter;
import com.solrino.person.search.adapter.ResultCombineAdapter;
import com.solrino.person.search.contract.SearchResultView;
import com.solrino.person.search.presenter.CombineResultDataPresenter;
import com.solrino.person.search.view.SearchResultWidget;

/**
 * 综合结果
 */
public class CombineResultFragment extends CommonListFragment implements SearchResultView {


    public static final String ARGS_TYPE_KEY = "ARGS_TYPE";
    private String keyword;
    private SearchResultWidget filter;



    public static CombineResultFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_TYPE_KEY, type);

        CombineResultFragment fragment = new CombineResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * If the presenter already exists and is a CombineResultDataPresenter, the widget is passed on
     * now; if the presenter is created later, createDataPresenter picks up the stored field
     * instead.
     */
    public void setFilter(SearchResultWidget searchResultWidget) {
        this.filter = searchResultWidget;
        if (getListPresenter() instanceof CombineResultDataPresenter) {
            ((CombineResultDataPresenter) getListPresenter()).setFilter(filter);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Casts the context to BaseActivity, so the fragment must be hosted in one.
        return new ResultCombineAdapter((BaseActivity) getContext(), getPageName());
    }


    protected SearchListPresenter<SearchResultView> createDataPresenter() {
        // Falls back to type 1 when no arguments were set.
        int type = getArguments() != null ? getArguments().getInt(ARGS_TYPE_KEY) : 1;
        return new CombineResultDataPresenter(type, filter);
    }

    @Override
    protected BasePresenter createListPresenter() {
        return createDataPresenter();
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.search_empty_des;
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.kl_icon_search_empty;
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Clears the adapter before loading so that old results do not stay on screen.
        if (getAdapter() != null) {
            getAdapter().clearData();
        }
        loadData(false);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }
    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }


    /**
     * Exposes the keyword set by setKeyword through SearchResultView; it is null until it is set.
     */
    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getCurrentPageId() {
        return "search_result_total";
    }

}
