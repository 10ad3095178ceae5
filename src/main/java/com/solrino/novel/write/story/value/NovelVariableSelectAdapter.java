/*
 * Lists novel variables as a single-choice list with edit and delete buttons on each row. The
 * selection lives in each item's select flag, and selectedPosition points at the row last bound or
 * tapped as selected. A tap notifies the listener, moves the flag from that row to the tapped one
 * and rebinds. Edit and delete taps are forwarded to OnVariableSelectListener with the variable id
 * and the position captured at bind time.
 */
package com.solrino.novel.write.story.value;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.novel.R;

public class NovelVariableSelectAdapter extends BaseRecyclerAdapter<DataNovelVariable> {
    private int selectedPosition;
    /**
     * The variable the screen was opened with; its row never shows a delete button.
     */
    private DataNovelVariable currentVariable;
    private Context context;
    private OnVariableSelectListener listener;

    public NovelVariableSelectAdapter(Context context, DataNovelVariable currentVariable) {
        this.context = context;
        this.currentVariable = currentVariable;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView.
        return new VariableSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_novel_variable, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VariableSelectViewHolder viewHolder = (VariableSelectViewHolder) holder;
        DataNovelVariable variable = getItem(position);
        if(variable != null){
            // Rows match currentVariable by id, so a different object with the same id still hides
            // delete.
            if(currentVariable != null && currentVariable.getId() == variable.getId()){
                viewHolder.deleteView.setVisibility(View.GONE);
            }else{
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }
            viewHolder.nameView.setText(variable.getName());
            viewHolder.modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onVariableModify(variable.getId(),variable.getName(),position);
                    }
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onVariableDelete(variable.getId(),position);
                    }
                }
            });
            // The selected row cannot be deleted because its delete icon is disabled; every other
            // row re-enables it, since holders are reused.
            if(variable.isSelect()){
                selectedPosition = position;
                viewHolder.selectView.setImageResource(R.drawable.icon_check_btn_c);
                viewHolder.deleteView.setEnabled(false);
            }else{
                viewHolder.deleteView.setEnabled(true);
                viewHolder.selectView.setImageResource(R.drawable.icon_check_button_n);
            }
            viewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onVariableSelected(variable);
                    }
                    ((DataNovelVariable) items.get(selectedPosition)).setSelect(false);
                    variable.setSelect(true);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }
    private static class VariableSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView modifyView;
        private ImageView deleteView;
        private ImageView selectView;
        private VariableSelectViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.variable_name);
            modifyView = (ImageView) view.findViewById(R.id.variable_modify);
            deleteView = (ImageView) view.findViewById(R.id.variable_delete);
            selectView = (ImageView) view.findViewById(R.id.variable_select);
        }
    }
    public void setListener(OnVariableSelectListener listener){
        this.listener = listener;
    }

    interface OnVariableSelectListener{
        void onVariableSelected(DataNovelVariable variable);
        void onVariableModify(long id,String currentName,int position);
        void onVariableDelete(long id,int position);
    }
}
