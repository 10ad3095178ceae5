/*
 * Plain RecyclerView holder that only wraps the composite item view the adapter builds.
 */
package com.solrino.person.purchase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PurchaseViewHolder extends RecyclerView.ViewHolder {

    public PurchaseViewHolder(View itemView) {
        super(itemView);
    }
}
