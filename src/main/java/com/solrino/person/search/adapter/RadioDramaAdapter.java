/*
 * Lists radio drama search results: onCreateItemViewHolder builds a SearchRadioDramaView in code
 * for each holder, and binding passes it the search result with a false flag, skipping null items.
 * Unlike the novel list, it passes no keyword. The three footer overrides turn on the shared
 * no-more footer.
 */
package com.solrino.person.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.view.SearchRadioDramaView;

/**
 * 电台剧集搜索结果的Adapter
 */
public class RadioDramaAdapter extends BaseRecyclerAdapter<DataSearchResult> {

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        SearchRadioDramaView searchRadioDramaView = new SearchRadioDramaView(parent.getContext());
        return new BaseViewHolder(searchRadioDramaView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        DataSearchResult dataSearchResult = getItem(position);
        // The cast holds because every holder here wraps a SearchRadioDramaView.
        if (dataSearchResult != null) {
            ((SearchRadioDramaView) holder.itemView).setData(dataSearchResult, false);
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
