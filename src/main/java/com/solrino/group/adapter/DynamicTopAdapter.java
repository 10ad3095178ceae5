/*
 * Shows pinned feed posts as a RecyclerView list, each row showing the post's description and,
 * when the adapter was built with remove set, a remove control. Row taps and remove taps are
 * forwarded to one OnTopItemListener registered through setOnTopItemListener. The listener is read
 * when a tap happens, not when the row binds, so it may be set before or after rows are bound, and
 * taps are dropped while it is null.
 */
package com.solrino.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.group.R;
import com.solrino.library.view.DebouncedClickListener;

/**
 * 置顶帖子列表
 */

public class DynamicTopAdapter extends BaseRecyclerAdapter<DataDynamicFeedFlow.DynamicTop> {

    /**
     * 是否显示移除按钮
     * */
    private boolean showRemoveButton;
    private OnTopItemListener listener;

    /**
     * remove is fixed for the adapter's lifetime, since no setter changes it, so every row makes
     * the same choice.
     */
    public DynamicTopAdapter(boolean remove) {
        this.showRemoveButton = remove;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_layout_dynamic_top_item, parent, false);
        return new DynamicTopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof DynamicTopViewHolder) {
            DynamicTopViewHolder viewHolder = (DynamicTopViewHolder) holder;
            final DataDynamicFeedFlow.DynamicTop item = getItem(position);
            // A null item is skipped entirely: no text, visibility or click handler is set for
            // that row.
            if (item != null) {
                viewHolder.contentText.setText(item.getDesc());
                if (showRemoveButton) {
                    viewHolder.removeLayout.setVisibility(View.VISIBLE);
                    // The handler captures the position as bound, so onRemoveClick reports the
                    // index the row had when it was last bound.
                    viewHolder.removeLayout.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (listener != null) {
                                listener.onRemoveClick(item, position);
                            }
                        }
                    });
                } else {
                    // GONE rather than INVISIBLE, so the row keeps no space for the control.
                    viewHolder.removeLayout.setVisibility(View.GONE);
                }
                viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
            }
        }
    }

    public void setOnTopItemListener(OnTopItemListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the two row views once per inflated layout, so binding does not search the hierarchy
     * again.
     */
    private class DynamicTopViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private LinearLayout removeLayout;

        public DynamicTopViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_top_content);
            removeLayout = (LinearLayout) itemView.findViewById(R.id.ll_top_remove);
        }
    }

    /**
     * Both callbacks receive the item the tapped row was bound to.
     */
    public interface OnTopItemListener {
        public void onItemClick(DataDynamicFeedFlow.DynamicTop item);

        public void onRemoveClick(DataDynamicFeedFlow.DynamicTop item, int position);
    }
}
