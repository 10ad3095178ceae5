/*
 * Shows a read-only, numbered list of formulas in a RecyclerView, with a title row only above the
 * first entry. Each row joins the variable name, the formula text and the value text into one
 * string. Rows whose item or variable is null skip the number and text update.
 */
package com.solrino.novel.write.story.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.novel.R;

/**
 * 方程展示适配器
 */
public class FormulaDisplayAdapter extends BaseRecyclerAdapter<DataFormula> {
    Context context;

    public FormulaDisplayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_novel_formula_display, parent, false);
        return new FormulaDisplayHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FormulaDisplayHolder) {
            FormulaDisplayHolder formulaDisplayHolder = (FormulaDisplayHolder) holder;
            // Holders are recycled, so the title is hidden explicitly on every other row;
            // otherwise a holder that once showed position 0 would carry the title to other rows.
            if (position == 0) {
                formulaDisplayHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                formulaDisplayHolder.titleView.setVisibility(View.GONE);
            }
            DataFormula item = getItem(position);
            if (item != null && item.getVariable() != null) {
                // Numbers are 1-based: position 0 shows "1." and position 4 shows "5.".
                formulaDisplayHolder.positionView.setText(position + 1 + ".");
                // The three parts are concatenated with no separator, so any spacing must already
                // be inside them.
                String formula = item.getVariable().getName() + item.getFormulaToString()
                        + item.getValueToString();
                formulaDisplayHolder.formulaView.setText(formula);
            }
        }
    }

    class FormulaDisplayHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView formulaView;
        private TextView positionView;

        public FormulaDisplayHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.formula_title);
            formulaView = itemView.findViewById(R.id.formula_formula);
            positionView = itemView.findViewById(R.id.formula_position);
        }
    }
}
