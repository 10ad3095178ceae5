/*
 * Shows each filter as a padded, centered TextView and marks a row selected when it matches the
 * selected position or the selected filter id, recoloring it accordingly.
 */
package com.solrino.room.beauty;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataFilterInfo;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

/**
 * 滤镜按钮列表：选中的滤镜按 id 记住，也可以直接按位置选中
 */
public class FilterAdapter extends BaseRecyclerAdapter<DataFilterInfo> {

    /**
     * The default -1 equals the no-filter entry's id, so that entry shows selected until something
     * else is chosen.
     */
    private long selectedFilterId = -1;
    private int selectedPosition = -1;

    public void setSelectedFilterId(long filterId) {
        selectedFilterId = filterId;
        notifyDataSetChanged();
    }

    /** -1 清除按位置的选中，只按 id 显示 */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // When getItem returns null, e.g. for position -1, the stored id is left as it was.
        DataFilterInfo info = getItem(position);
        if (info != null) {
            selectedFilterId = info.getId();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = DensityUtils.dip2px(parent.getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataFilterInfo info = getItem(position);
        TextView textView = (TextView) holder.itemView;
        setTextOrEmpty(textView, info == null ? null : info.getName());
        // Either match is enough: after setSelectedFilterId the row at selectedPosition stays
        // selected too unless that position is -1, so two rows can show selected at once.
        boolean selected = position == selectedPosition || (info != null && info.getId() == selectedFilterId);
        textView.setSelected(selected);
        textView.setTextColor(textView.getResources().getColor(selected ? R.color.color_FF8383 : R.color.color_2b2727));
    }
}
