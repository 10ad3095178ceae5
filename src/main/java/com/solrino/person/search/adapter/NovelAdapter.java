/*
 * Lists novel search results, with each row a SearchNovelView built in code rather than inflated
 * from a layout and wrapped in a BaseViewHolder. The keyword given to the constructor is passed to
 * every row at bind time together with the result and a false flag. The footer overrides turn on
 * the no-more footer.
 */
package com.solrino.person.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.view.SearchNovelView;

/**
 * description NovelAdapter.小说搜索结果
 */
public class NovelAdapter extends BaseRecyclerAdapter<DataSearchResult> {

    /**
     * Fixed for the adapter's lifetime, since nothing here changes it; a new search term needs a
     * new adapter.
     */
    private String keyword;

    public NovelAdapter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        SearchNovelView novelView = new SearchNovelView(parent.getContext());
        return new BaseViewHolder(novelView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        DataSearchResult dataSearchResult = getItem(position);
        // Null items are skipped; the cast holds because every holder comes from
        // onCreateItemViewHolder.
        if (dataSearchResult != null) {
            ((SearchNovelView) holder.itemView).setData(dataSearchResult, keyword, false);
        }
    }

    @Override
    protected int getNoMoreText() {
        return R.string.footer_no_more;
    }

    @Override
    protected int getNoMoreLayout() {
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }
}
