/*
 * Shows search results for a single result type as a CommonListFragment list. The type stored in
 * the arguments by newInstance chooses both the OtherResultDataPresenter and the adapter class.
 * For one type the adapter's join-group callback is routed to the presenter. The fragment also
 * holds the keyword and a hasMore flag, which reload resets to true before it clears the list and
 * loads again.
 */
package com.solrino.person.search;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.BasePresenter;
import com.solrino.person.R;
import com.solrino.person.com.CommonListFragment;
import com.solrino.person.com.SearchListPresenter;
import com.solrino.person.search.adapter.GroupAdapter;
import com.solrino.person.search.adapter.NovelAdapter;
import com.solrino.person.search.adapter.RadioDramaAdapter;
import com.solrino.person.search.adapter.ResultCombineAdapter;
import com.solrino.person.search.adapter.RoomAdapter;
import com.solrino.person.search.adapter.UserAdapter;
import com.solrino.person.search.listener.GroupJoinListener;
import com.solrino.person.search.contract.SearchResultView;
import com.solrino.person.search.presenter.OtherResultDataPresenter;
import com.solrino.base.mvp.BaseRecyclerAdapter;

/**
 * 其它类型搜索列表
 */
public class OtherResultFragment extends CommonListFragment implements SearchResultView {


    private static final String ARGS_TYPE_KEY = "ARGS_TYPE";
    private String keyword;
    /**
     * Starts true, is set from outside through setHasMore, and is reset to true by reload.
     */
    private boolean hasMore = true;//是否还有数据

    /**
     * 默认是还有数据
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public static OtherResultFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_TYPE_KEY, type);
        OtherResultFragment fragment = new OtherResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Unlike the combined fragment, the presenter gets only the type and no filter widget.
     */
    protected SearchListPresenter<SearchResultView> createDataPresenter() {
        return new OtherResultDataPresenter(getResultType());
    }

    @Override
    protected BasePresenter createListPresenter() {
        return createDataPresenter();
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Maps type codes to adapter classes; types 5 and 6 share RadioDramaAdapter, and type 1 uses
     * the same adapter as CombineResultFragment.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        switch (getResultType()) {
            case 2:
                return new RoomAdapter(getPageName());
            case 3:
                return new UserAdapter(getPageName());
            case 5:
            case 6:
                return new RadioDramaAdapter();
            case 1:
                return new ResultCombineAdapter((BaseActivity) getContext(), getPageName());
            case 7:
                return new NovelAdapter(getPageName());
            case 4:
                // The group adapter reports the group id, row position and page source, and the
                // presenter receives the adapter along with them.
                GroupAdapter adapter = new GroupAdapter(getPageName());
                adapter.setListener(new GroupJoinListener() {
                    @Override
                    public void joinGroup(long groupId, int position, int pageSource) {
                        // The presenter is looked up when a join happens, not when the adapter is
                        // built, and the instanceof check skips any other presenter type.
                        SearchListPresenter presenter = (SearchListPresenter) getListPresenter();
                        if(presenter instanceof OtherResultDataPresenter){
                            ((OtherResultDataPresenter) presenter).joinGroup(groupId, position, pageSource, adapter);
                        }
                    }
                });
                return adapter;
        }
        return null;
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
        // Resets the flag before clearing, so each new search starts with more data assumed.
        hasMore = true;
        if (getAdapter() != null) {
            getAdapter().clearData();
        }
        loadData(false);
    }


    /**
     * Returns 0 when no arguments were set; the combined fragment falls back to 1 instead.
     */
    public int getResultType() {
        return getArguments() != null ? getArguments().getInt(ARGS_TYPE_KEY) : 0;
    }


    /**
     * Pull-to-refresh and auto-load are both off for this list.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    /**
     * 获取当前页面埋点ID
     */
    @Override
    public String getCurrentPageId() {
        // Differs from the combined fragment's "search_result_total".
        return "search_result";
    }
}
