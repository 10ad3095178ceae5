/*
 * Lists formula symbols and returns the one the user picks. The list and the current type arrive
 * through arguments. loadSelection marks each entry whose type equals the current type and hands
 * the list to FormulaSymbolAdapter. Confirm puts the adapter's selected type into the result under
 * the key formula and finishes the activity; close finishes without setting a result.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataFormulaSelect;
import com.solrino.kilanovel.R;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述:公式符号选择页面
 */
public class NovelFormulaSymbolFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FormulaSymbolAdapter adapter;
    private TextView confirmView;
    private ImageView closeView;

    public static NovelFormulaSymbolFragment newInstance(List<DataFormulaSelect> dataFormulaSelectList, int selectFormula) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataFormulaSelectList", (Serializable) dataFormulaSelectList);
        bundle.putInt("selectFormula", selectFormula);
        NovelFormulaSymbolFragment fragment = new NovelFormulaSymbolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_formula_symbol_select, container, false);
        initViews(view);
        loadSelection();
        return view;
    }

    private void initViews(View view) {
        confirmView = (TextView) view.findViewById(R.id.tv_formula_symbol_confirm);
        confirmView.setOnClickListener(this);

        closeView = (ImageView) view.findViewById(R.id.iv_formula_symbol_close);
        closeView.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_formula_symbol);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FormulaSymbolAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void loadSelection() {
        if (getArguments() != null) {
            // The unchecked cast relies on newInstance storing a List under this key.
            List<DataFormulaSelect> dataFormulaSelectList = (List<DataFormulaSelect>)
                    getArguments().getSerializable("dataFormulaSelectList");
            int selectFormula= getArguments().getInt("selectFormula");
            if (dataFormulaSelectList != null) {
                for (DataFormulaSelect dataFormulaSelect : dataFormulaSelectList) {
                    // Every matching entry is marked, not just the first, and entries that do not
                    // match are left as they came. For example, with types 2, 3, 1 and
                    // selectFormula 3 the second entry is marked, while a selectFormula of 0 marks
                    // none.
                    if (dataFormulaSelect.getType() == selectFormula) {
                        dataFormulaSelect.setIsSelect(1);
                    }
                }
                adapter.setItems(dataFormulaSelectList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_formula_symbol_close:
                // No result is set, so the caller receives RESULT_CANCELED, which
                // NovelFormulaSettingActivity ignores.
                getActivity().finish();
                break;
            case R.id.tv_formula_symbol_confirm:
                // With nothing selected the tap does nothing and the dialog stays open.
                DataFormulaSelect dataFormulaSelect = adapter.getSelectedItem();
                if (dataFormulaSelect != null) {
                    Intent intent = new Intent();
                    intent.putExtra("formula", dataFormulaSelect.getType());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
