/*
 * Shows each unlocked function as one line of text, the row's whole view being a TextView.
 */
package com.solrino.kilanovel.communitygroup.group.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

import java.util.List;

/** The functions a group's star level unlocks, one name each. */
public class GroupStarFunctionAdapter extends BaseRecyclerAdapter<String> {

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, since bindItem casts itemView to one; the holder
        // is an anonymous subclass because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_group_star_function, parent, false)) {
        };
    }

    /**
     * Reads by position, not realPosition, so the name comes straight from this adapter's own
     * list.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, int realPosition, List<Object> payloads) {
        ((TextView) holder.itemView).setText(getItem(position));
    }
}
