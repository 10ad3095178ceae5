/*
 * Supplies the hot label list with cards. Each row is a new FindHotLabelCardView wrapped in a
 * BaseViewHolder, and binding passes the label at that position to setLabelData.
 */
package com.solrino.kilanovel.main.find;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataCategoryLabel;

/**
 * 热门标签Adapter
 *
 */

public class FindHotLabelAdapter extends BaseRecyclerAdapter<DataCategoryLabel> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        FindHotLabelCardView cardView = new FindHotLabelCardView(context);
        return new BaseViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The instanceof check guards the cast to FindHotLabelCardView, so a holder with a
        // different item view is skipped rather than crashing.
        if (viewHolder.itemView instanceof FindHotLabelCardView) {
            ((FindHotLabelCardView) viewHolder.itemView).setLabelData(getItem(position));
        }
    }

}
