/*
 * RecyclerView holder for the header row, keeping the LinearLayout found by the header_container
 * id in the inflated view.
 */
package com.solrino.dynamic;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;

/**
 * 头布局
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout headerContainer;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        headerContainer = itemView.findViewById(R.id.header_container);
    }
}
