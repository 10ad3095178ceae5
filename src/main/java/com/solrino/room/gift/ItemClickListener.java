package com.solrino.room.gift;

import android.view.View;

/**
 * Click callback that carries the adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
