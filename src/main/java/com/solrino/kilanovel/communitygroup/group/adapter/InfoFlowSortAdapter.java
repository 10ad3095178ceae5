/*
 * Shows a group's tabs as sortable rows and reports edit and delete taps to one listener. Dragging
 * goes through a lazily built ItemTouchHelper that swaps entries in the adapter's own data list.
 * The new order therefore lives in getData() for the caller to read back. Renames come back
 * through updateName. Each row's edit and delete buttons appear only when the tab's flags allow
 * them.
 */
package com.solrino.kilanovel.communitygroup.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.kilanovel.R;

import java.util.Collections;

/**
 * The group's tabs that its leader may order by dragging, rename (where the tab allows it) and
 * delete (activity tabs).
 */
public class InfoFlowSortAdapter extends BaseRecyclerAdapter<DataInfoFlow> {

    /**
     * May stay null, in which case taps on edit and delete do nothing.
     */
    private OnItemActionListener actionListener;
    private ItemTouchHelper itemTouchHelper;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    /** Moves a row up or down when it is dragged. */
    public ItemTouchHelper getItemTouchHelper() {
        // Built once and cached, so every caller attaching it to a RecyclerView gets the same
        // instance.
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
                                      RecyclerView.ViewHolder to) {
                    int fromPosition = from.getAdapterPosition();
                    int toPosition = to.getAdapterPosition();
                    // ItemTouchHelper calls onMove each time the dragged row passes a neighbour,
                    // so adjacent swaps give the final order. For example, dragging A from 0 to 2
                    // in [A,B,C] swaps 0,1 to give [B,A,C], then 1,2 to give [B,C,A].
                    Collections.swap(getData(), fromPosition, toPosition);
                    notifyItemMoved(fromPosition, toPosition);
                    // Returning true accepts each step, so the drag goes on from the new position.
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }
            });
        }
        return itemTouchHelper;
    }

    public void updateName(int position, String name) {
        DataInfoFlow flow = getItem(position);
        // A position with no item is ignored, with no name set and no refresh.
        if (flow != null) {
            flow.setName(name);
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_info_flow_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DataInfoFlow flow = getItem(position);
        if (flow == null) {
            return;
        }
        SortViewHolder viewHolder = (SortViewHolder) holder;
        // A tab with no custom name shows its default name.
        viewHolder.nameText.setText(flow.getName() == null ? flow.getDefaultName() : flow.getName());
        // The edit button shows only when the flag equals FLAG_CAN_MODIFY; any other value hides
        // it.
        viewHolder.editText.setVisibility(flow.getIsCanModifyName() == DataInfoFlow.FLAG_CAN_MODIFY
                ? View.VISIBLE : View.GONE);
        // Only activity tabs show delete.
        viewHolder.deleteText.setVisibility(flow.getType() == DataInfoFlow.FLOW_ACTIVITY ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind and capture this row's tab. The position is read
        // at tap time with getAdapterPosition, so it stays current after drags.
        viewHolder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEditName(holder.getAdapterPosition(), flow);
                }
            }
        });
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDelete(holder.getAdapterPosition(), flow);
                }
            }
        });
    }

    /**
     * Looks the three text views up once per created row, so binds reuse them.
     */
    private static class SortViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView editText;
        final TextView deleteText;

        SortViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_info_flow_tab_name);
            editText = itemView.findViewById(R.id.tv_info_flow_edit);
            deleteText = itemView.findViewById(R.id.tv_info_flow_delete);
        }
    }

    /**
     * The position handed over is the row's adapter position at the moment of the tap.
     */
    public interface OnItemActionListener {
        void onEditName(int position, DataInfoFlow flow);

        void onDelete(int position, DataInfoFlow flow);
    }
}
