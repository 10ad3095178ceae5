/*
 * Shows formulas as a single-choice list whose selection lives in each item's select flag. Tapping
 * a row clears the flag on every item, sets it on the tapped one and rebinds. Binding the selected
 * row records it in selectedFormula, which getSelectedFormula returns.
 */
package com.solrino.novel.write.story.value;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaSelect;

public class FormulaSelectAdapter extends BaseRecyclerAdapter<DataFormulaSelect> {
    private Context context;
    /**
     * Updated only while a selected row is bound, so it is null until then and afterwards holds
     * the last selected formula bound.
     */
    private DataFormulaSelect selectedFormula;
    private int selectedPosition;

    public FormulaSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_novel_formula,null);
        return new FormulaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FormulaViewHolder viewHolder = (FormulaViewHolder) holder;
        DataFormulaSelect formula =  getItem(position);
        if(formula != null){
            viewHolder.nameView.setText(formula.getName());
            // Because selectedFormula is set during binding, it follows a tap only after the
            // tapped row has been rebound by notifyDataSetChanged.
            if(formula.isSelect()){
                selectedPosition = position;
                setSelectedFormula(formula);
                viewHolder.selectView.setImageResource(R.drawable.icon_check_btn_c);
            }else{
                viewHolder.selectView.setImageResource(R.drawable.icon_uncheck_round);
            }
            viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every item first keeps at most one flag set; null entries are
                    // skipped rather than cast.
                    for (Object item : items) {
                        if (item != null) {
                            ((DataFormulaSelect) item).setIsSelect(0);
                        }
                    }
                    // formula is the item captured when this row was bound, so the flag goes to
                    // that item; a reused row gets a new listener on its next bind.
                    formula.setIsSelect(1);
                    notifyDataSetChanged();
                }
            });
        }
    }

    class FormulaViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout addLayout;
        private TextView nameView;
        private ImageView selectView;

        public FormulaViewHolder(View itemView) {
            super(itemView);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_formula_add);
            nameView = (TextView) itemView.findViewById(R.id.tv_formula);
            selectView = (ImageView) itemView.findViewById(R.id.iv_formula_select);
        }
    }

    public DataFormulaSelect getSelectedFormula() {
        return selectedFormula;
    }

    public void setSelectedFormula(DataFormulaSelect selectedFormula) {
        this.selectedFormula = selectedFormula;
    }
}
