/*
 * Holds the view that ends the black feed's list; it binds no data and keeps no state.
 */
package com.solrino.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The last item of the black feed, telling that no more videos follow. */
public class NoMoreDataHolder extends RecyclerView.ViewHolder {

    public NoMoreDataHolder(View itemView) {
        super(itemView);
    }
}
