/*
 * Receives child-view clicks in a row, with adapter and adapter position.
 */
package com.solrino.base.mvp;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseRecyclerAdapter adapter, View itemView, int position);

}
