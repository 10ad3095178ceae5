/*
 * Recycler adapter of makeup resources that answers whether a position is the selected one.
 */
package com.solrino.room.beauty;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataFileResource;

/**
 * 美妆资源列表，记住选中的位置
 */
public class MakeupResourceAdapter extends BaseRecyclerAdapter<DataFileResource> {

    private int selectedPosition = -1;

    public boolean isSelected(int position) {
        // Negative positions, including the default -1, never count as selected.
        return position >= 0 && position == selectedPosition;
    }
}
