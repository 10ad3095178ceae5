/*
 * Single-choice list of variables, each with a check button. selectedPosition tracks the chosen
 * row, and each item's isSetSusp flag is set to 1 when it is picked and 0 when it is cleared.
 * Binding a row whose item isCurChapterVariable marks it picked and notifies the listener. A tap
 * toggles the row; picking a new row clears the old item's flag and rebinds the old row with a
 * payload, which only resets its button. The listener gets the picked item, or null when nothing
 * is picked.
 */
package com.solrino.novel.write.story.chapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerViewAdapter;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.novel.R;
import com.solrino.novel.write.view.HookStyleCheckButton;

import java.util.List;

public class NovelVariableAdapter extends BaseRecyclerViewAdapter<DataNovelVariable> {

    /**
     * -1 means no row is picked.
     */
    private int selectedPosition = -1;
    private OnVariableSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_float_variable_list_item, viewGroup, false);
        return new VariableViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataNovelVariable dataNovelVariable = getItem(position);
        if (dataNovelVariable == null) {
            return;
        }

        if (holder instanceof VariableViewHolder) {
            VariableViewHolder viewHolder = (VariableViewHolder) holder;

            if (!TextUtils.isEmpty(dataNovelVariable.getName())) {
                viewHolder.variableName.setText(dataNovelVariable.getName());
            } else {
                viewHolder.variableName.setText("");
            }
            // On bind, the picked state comes from isCurChapterVariable rather than isSetSusp, and
            // the listener fires again on every rebind of such a row.
            if (dataNovelVariable.isCurChapterVariable()) {
                if (listener != null) {
                    listener.onVariableSelected(dataNovelVariable);
                }
                viewHolder.checkButton.setSelectedStatus();
                selectedPosition = position;
            } else {
                viewHolder.checkButton.setNormalStatus();
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.checkButton.isSelectedStatus()) {
                        viewHolder.checkButton.setNormalStatus();
                        // Un-picking clears the flag and the index, so the listener then receives
                        // null.
                        dataNovelVariable.setIsSetSusp(0);
                        selectedPosition = -1;
                    } else {
                        viewHolder.checkButton.setSelectedStatus();
                        dataNovelVariable.setIsSetSusp(1);
                        // Example: row 2 is picked and row 5 is tapped. Row 5's flag becomes 1,
                        // row 2's becomes 0 and row 2 is refreshed with a payload.
                        // selectedPosition becomes 5 and the listener gets item 5.
                        if (selectedPosition != position && selectedPosition != -1) {
                            items.get(selectedPosition).setIsSetSusp(0);
                            NovelVariableAdapter.this.notifyItemChanged(selectedPosition, false);
                        }
                        selectedPosition = position;
                    }
                    if (listener != null) {
                        listener.onVariableSelected(selectedPosition != -1 ? items.get(selectedPosition) : null);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload the row is fully bound. Any payload is taken to mean "un-pick this row":
        // its flag is set to 0 and its button reset.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            DataNovelVariable dataNovelVariable = getItem(position);
            if (dataNovelVariable != null) {
                dataNovelVariable.setIsSetSusp(0);
                if (holder instanceof VariableViewHolder) {
                    VariableViewHolder viewHolder = (VariableViewHolder) holder;
                    viewHolder.checkButton.setNormalStatus();
                }
            }
        }
    }

    public void setOnVariableSelectedListener(OnVariableSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnVariableSelectedListener {

        void onVariableSelected(DataNovelVariable dataNovelVariable);

    }

    /**
     * Caches the name label and check button of one row.
     */
    static class VariableViewHolder extends RecyclerView.ViewHolder {

        TextView variableName;
        HookStyleCheckButton checkButton;

        public VariableViewHolder(View itemView) {
            super(itemView);
            variableName = itemView.findViewById(R.id.tv_variable_name);
            checkButton = itemView.findViewById(R.id.hscb_check_btn);
        }
    }

    /**
     * Forgets only the index; item flags and button states are left as they are.
     */
    public void resetSelection() {
        selectedPosition = -1;
    }
}
