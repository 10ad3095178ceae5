/*
 * Binds one horizontal row of filter chips and tracks which position is selected. Each bind sets
 * the chip's selected state from selectedPosition, gives only the last chip a trailing margin, and
 * installs a debounced click handler. Tapping a different chip moves the selection, redraws every
 * chip and reports the bean's id and position to the ConditionSelectListener.
 */
package com.solrino.radio.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRadioCategoryConditionBean;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.radio.R;

/**
 * 适配流派、排序、更新状态的筛选栏。
 *
 */
public class RadioConditionAdapter extends BaseRecyclerAdapter<DataRadioCategoryConditionBean> {

    /**
     * An index into the item list, not a condition id. It starts from the value given by the
     * caller.
     */
    private int selectedPosition;
    /**
     * Gap in pixels after the last chip, converted from 12dp once at construction.
     */
    private int rightMargin;

    public RadioConditionAdapter(int selectedPosition, Context context) {
        this.selectedPosition = selectedPosition;
        this.rightMargin = DensityUtils.dip2px(context, 12);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_item_category_tag_child, parent, false);
        return new ConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);

        if (!(viewHolder instanceof ConditionViewHolder)) {
            return;
        }
        ConditionViewHolder holder = (ConditionViewHolder) viewHolder;
        // The margin is reset on every bind, because a recycled holder that was last in the row
        // would otherwise keep its trailing gap at another position.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == getItemCount() - 1) {
            params.rightMargin = rightMargin;
        } else {
            params.rightMargin = 0;
        }
        final DataRadioCategoryConditionBean bean = getItem(position);
        // A null item keeps its margin but gets no text, selection state or click handler.
        if (bean == null) {
            return;
        }

        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.nameView.setText(bean.getName());
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Tapping the chip that is already selected does nothing, so the listener is never
                // told about the same choice twice in a row.
                if (position == selectedPosition) {
                    return;
                }
                // The selection and redraw happen before the listener runs, so the highlight moves
                // even when no listener is set.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // For example, tapping position 2 whose bean id is 7 reports (7, 2).
                    listener.onConditionSelected(bean.getId(), position);
                }
            }
        });
    }

    private ConditionSelectListener listener;

    public void setConditionSelectListener(ConditionSelectListener listener) {
        this.listener = listener;
    }

    public interface ConditionSelectListener {
        void onConditionSelected(int conditionId, int position);
    }

    private static class ConditionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.radio_tag_child_text);
        }
    }

}
