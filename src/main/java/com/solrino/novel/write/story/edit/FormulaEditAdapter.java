/*
 * Lists formulas with 1-based numbers in a RecyclerView and, depending on the flag given at
 * construction, shows edit and delete icons that report to one listener. Binding builds the same
 * text as the display adapter: variable name, then formula text, then value text. The icons pass
 * the bound position, plus the item for edit, to the listener. The adapter changes no data itself,
 * so replacing or removing an entry is up to whoever owns the listener.
 */
package com.solrino.novel.write.story.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.novel.R;

/**
 * 方程编辑适配器
 */
public class FormulaEditAdapter extends BaseRecyclerAdapter<DataFormula> {
    private Context context;
    /**
     * Fixed at construction; for every row it decides whether the edit and delete icons are shown
     * with click handlers or hidden.
     */
    private boolean editable;
    private OnFormulaActionListener listener;

    public FormulaEditAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_novel_formula_edit, parent, false);
        return new FormulaEditHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FormulaEditHolder) {
            final FormulaEditHolder formulaEditHolder = (FormulaEditHolder) holder;
            final DataFormula item = getItem(position);
            // A null item leaves the whole row unbound, including icon visibility and handlers.
            if (item != null) {
                if (item.getVariable() != null) {
                    formulaEditHolder.positionView.setText(position + 1 + ".");
                    String formula = item.getVariable().getName() + item.getFormulaToString()
                            + item.getValueToString();
                    formulaEditHolder.formulaView.setText(formula);
                }

                // Visibility is set in both branches because holders are recycled; a reused row
                // would otherwise keep the icon state of whatever it showed before.
                if (!editable) {
                    formulaEditHolder.editView.setVisibility(View.VISIBLE);
                    formulaEditHolder.deleteView.setVisibility(View.VISIBLE);
                    formulaEditHolder.editView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The position and item are captured when the row is bound, so the
                                // listener receives the values from this row's last bind.
                                listener.onFormulaEdit(position, item);
                            }
                        }
                    });
                    formulaEditHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Only the position is reported, so the listener must look up or
                                // remove the entry itself.
                                listener.onFormulaDelete(position);
                            }
                        }
                    });
                } else {
                    formulaEditHolder.editView.setVisibility(View.GONE);
                    formulaEditHolder.deleteView.setVisibility(View.GONE);
                }
            }
        }
    }

    class FormulaEditHolder extends RecyclerView.ViewHolder {
        private TextView formulaView;
        private ImageView editView;
        private ImageView deleteView;
        private TextView positionView;

        public FormulaEditHolder(View itemView) {
            super(itemView);
            formulaView = itemView.findViewById(R.id.formula_edit_formula);
            editView = itemView.findViewById(R.id.formula_edit_edit);
            deleteView = itemView.findViewById(R.id.formula_edit_delete);
            positionView = itemView.findViewById(R.id.formula_edit_position);
        }

    }

    public void setOnFormulaActionListener(OnFormulaActionListener listener) {
        this.listener = listener;
    }

    /**
     * Row-action callbacks, called directly from the icon clicks; while no listener is set,
     * neither is called.
     */
    public interface OnFormulaActionListener {
        void onFormulaEdit(int position, DataFormula formula);

        void onFormulaDelete(int position);
    }
}
