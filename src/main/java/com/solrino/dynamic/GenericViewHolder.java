/*
 * Holds a RecyclerView item view with no extra bound fields or behaviour.
 */
package com.solrino.dynamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder extends RecyclerView.ViewHolder {

    public GenericViewHolder(View itemView) {
        super(itemView);
    }
}
