/*
 * Lists formula symbols, marks the one currently chosen, and returns the user's pick to the
 * calling activity. newInstance carries the list and the current choice in arguments.
 * loadSelection marks the matching entry before giving the list to the adapter, and onClick reads
 * the adapter's selection back and sets it as the activity result under "formula".
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaSelect;

import java.io.Serializable;
import java.util.List;

/**
 * 公式符号选择
 */
public class NovelFormulaSymbolFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 取消
     */
    private ImageView closeView;

    /**
     * 符号列表
     */
    private RecyclerView symbolList;

    /**
     * 符号适配器
     */
    private FormulaSelectAdapter symbolAdapter;

    /**
     * 确认按钮
     */
    private TextView confirmView;

    /**
     * The keys here must match those read in loadSelection. The list is stored with
     * putSerializable, so it must itself be Serializable.
     */
    public static NovelFormulaSymbolFragment newInstance(List<DataFormulaSelect> dataFormulaSelectList, int selectFormula) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataFormulaSelectList", (Serializable) dataFormulaSelectList);
        bundle.putInt("selectFormula", selectFormula);
        NovelFormulaSymbolFragment fragment = new NovelFormulaSymbolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_formula_symbol_select, container, false);
        initViews(view);
        // Must come after initViews, because loadSelection hands data to symbolAdapter, which
        // initViews creates.
        loadSelection();
        return view;
    }

    private void initViews(View view) {
        confirmView = view.findViewById(R.id.tv_formula_symbol_confirm);
        confirmView.setOnClickListener(this);
        closeView = view.findViewById(R.id.iv_formula_symbol_close);
        closeView.setOnClickListener(this);
        symbolList = view.findViewById(R.id.rv_formula_symbol);
        //设置布局样式
        symbolList.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置adapter
        symbolAdapter = new FormulaSelectAdapter(getContext());
        symbolList.setAdapter(symbolAdapter);
    }

    /**
     * Without arguments or a list, the adapter stays empty, and confirm can then return nothing.
     */
    private void loadSelection() {
        if (null != getArguments()) {
            List<DataFormulaSelect> dataFormulaSelectList = (List<DataFormulaSelect>) getArguments().getSerializable("dataFormulaSelectList");
            //选中的公式符号
            int selectFormula = getArguments().getInt("selectFormula");
            if (null != dataFormulaSelectList) {
                for (DataFormulaSelect dataFormulaSelect :
                        dataFormulaSelectList) {
                    // Every entry whose type equals the current choice is marked; the others keep
                    // whatever isSelect they arrived with. A choice of 0 marks none unless a type
                    // is 0.
                    if (dataFormulaSelect.getType() == selectFormula) {
                        dataFormulaSelect.setIsSelect(1);
                    }
                }
                symbolAdapter.setData(dataFormulaSelectList);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        //确认
        if (id == R.id.tv_formula_symbol_confirm) {
            // A null selection leaves the page open with no result.
            DataFormulaSelect dataFormulaSelect = symbolAdapter.getSelectedFormula();
            if (null != dataFormulaSelect) {
                //返回选中的公式符号
                Intent intent = new Intent();
                // "formula" is the extra that NovelFormulaSettingActivity reads for
                // REQUEST_FORMULA and passes to setFormulaId.
                intent.putExtra("formula", dataFormulaSelect.getType());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else if (id == R.id.iv_formula_symbol_close) {
            // Closing without setResult returns RESULT_CANCELED, which the formula setting
            // activity ignores.
            getActivity().finish();
        }
    }
}
