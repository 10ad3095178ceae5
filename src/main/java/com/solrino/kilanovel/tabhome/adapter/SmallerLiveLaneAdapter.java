/*
 * Works like LiveLaneAdapter but inflates a smaller item layout; only view creation changes, and
 * binding, taps and tracking are inherited unchanged.
 */
package com.solrino.kilanovel.tabhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.kilanovel.R;

public class SmallerLiveLaneAdapter extends LiveLaneAdapter {
    public SmallerLiveLaneAdapter(BaseView listener, Context context) {
        super(listener, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_smaller_lane_living, parent, false);
        // The parent's holder is reused, so the smaller layout must carry the same view IDs.
        return new LiveLaneAdapter.LiveLaneViewHolder(itemView);
    }
}
