/*
 * Wraps a row view with nothing added, for rows needing no cached children.
 */
package com.solrino.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that is just its view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
