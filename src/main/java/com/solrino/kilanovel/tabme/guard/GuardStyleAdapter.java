/*
 * Binds GuardStyle items to a grid row: each style formats the row's text view itself through
 * bindTextView, and a check image shows only on the row whose position equals checkedPosition. The
 * checked position is fixed when the adapter is built, and item clicks go through the base
 * adapter's event listener.
 */
package com.solrino.kilanovel.tabme.guard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;

/**
 * The guard styles of GuardSelectStyleFragment's grid, each drawn in its own style, with the
 * checked one marked.
 */
public class GuardStyleAdapter extends BaseRecyclerAdapter<GuardStyle> {
    /**
     * Never changes after construction; a value outside the list, such as -1, checks no row.
     */
    private final int checkedPosition;

    public GuardStyleAdapter(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public void setOnItemClickListener(OnItemEventListener listener) {
        // Wires item taps into the base adapter's event listener.
        setItemEventListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guard_select_style, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StyleViewHolder styleHolder = (StyleViewHolder) holder;
        GuardStyle style = getItem(position);
        if (style != null) {
            style.bindTextView(styleHolder.styleView);
        }
        // Set on every bind, so a recycled row that was checked elsewhere loses the mark.
        styleHolder.checkedView.setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
    }

    static class StyleViewHolder extends RecyclerView.ViewHolder {
        final TextView styleView;
        final ImageView checkedView;

        StyleViewHolder(View itemView) {
            super(itemView);
            styleView = (TextView) itemView.findViewById(R.id.tv_guard_style);
            checkedView = (ImageView) itemView.findViewById(R.id.iv_guard_style_checked);
        }
    }
}
