/*
 * Lists info-flow tabs that cannot be changed. Each row shows the tab's default name with a lock
 * icon, and tapping either the row or the icon only shows an explanatory toast.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.R;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.library.view.DebouncedClickListener;

public class InfoFlowAdapter extends BaseRecyclerAdapter<DataInfoFlow> {

    /**
     * Captured when a holder is created and read later by the click listeners to resolve toast
     * strings. Creation always comes before binding, so it is set before any click can fire.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_group_fixed_info_flow, parent, false);
        return new FixedInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataInfoFlow t = getItem(position);
        if (t != null) {
            FixedInfoViewHolder viewHolder = (FixedInfoViewHolder) holder;
            viewHolder.nameText.setText(t.getDefaultName());
            // The lock image is set on every bind, and rows have no selected or unselected state.
            viewHolder.lockIcon.setImageResource(R.drawable.group_icon_info_flow_lock);
            // Listeners are set again on each bind, replacing those left on a recycled holder.
            // DebouncedClickListener filters rapid repeat taps.
            viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    ToastUtils.showToast(context.getResources().getString(R.string.group_toast_click_fixed_info_flow_item));
                }
            });
            // Tapping the icon shows a different message from tapping the row.
            viewHolder.lockIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    ToastUtils.showToast(context.getResources().getString(R.string.group_toast_click_fixed_info_flow_select));
                }
            });
        }
    }

    class FixedInfoViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView lockIcon;

        public FixedInfoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_info_flow_tab_name);
            lockIcon = itemView.findViewById(R.id.iv_info_flow_tab_icon);
        }
    }

}
