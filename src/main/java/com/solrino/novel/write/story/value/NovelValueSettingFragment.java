/*
 * Shows and edits one formula row: a variable, an operator, and either a single number or a
 * min–max range. newInstance packs the formula, its type, novel id, operator choices and a random
 * flag into the arguments. onCreateView then finds the views, reads those arguments, fills the row
 * and the per-type example texts, and attaches click listeners. Tapping a field opens a dialog
 * activity under request code 100, 200 or 300. setVariable, setFormulaId and setNumberValue write
 * chosen values into the same formula object and refresh its text; isInputValid and getFormula
 * expose the result.
 */
package com.solrino.novel.write.story.value;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.EncodedStrings;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaSelect;

import java.io.Serializable;
import java.util.List;

public class NovelValueSettingFragment extends BaseFragment implements View.OnClickListener {
    public static final String ARG_DATA_FORMULA = "data_formula";
    public static final String ARG_FORMULA_TYPE = "formula_type";
    public static final String ARG_NOVEL_ID = "novel_id";
    public static final String ARG_FORMULA_SELECT_LIST = "data_formula_select_list";
    public static final String ARG_IS_SHOW_RANDOM = "is_show_random";
    private TextView variableText;
    private TextView formulaText;
    private TextView numberText;

    private TextView usageRulesText;
    private TextView variableExampleText;
    private TextView formulaExampleText;

    private TextView numberExampleText;
    /**
     * Formula being edited. initData creates a blank one when none was passed, so after
     * onCreateView it is non-null, and onClick and the three setters rely on that.
     */
    private DataFormula formula;
    /**
     * Values 1, 2 and 3 each pick their own example texts and usage rule; any other value shows
     * the condition rule block instead.
     */
    private int formulaType;

    private long novelId;
    private List<DataFormulaSelect> formulaSelectList;
    private boolean showRandom;
    /**
     * Target opened by both the usage-rule and condition-rule links, chosen per formula type in
     * initData.
     */
    private String ruleTarget;

    private LinearLayout conditionRuleLayout;
    private TextView conditionRuleText;
    private View conditionRuleLine;


    public static NovelValueSettingFragment newInstance(DataFormula formula,
                                                        int formulaType, long novelId,
                                                        List<DataFormulaSelect> formulaSelectList,
                                                        boolean showRandom) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_FORMULA, formula);
        args.putInt(ARG_FORMULA_TYPE, formulaType);
        args.putLong(ARG_NOVEL_ID, novelId);
        // The cast needs the list object to implement Serializable; any other list type throws
        // ClassCastException here.
        args.putSerializable(ARG_FORMULA_SELECT_LIST, (Serializable) formulaSelectList);
        args.putBoolean(ARG_IS_SHOW_RANDOM, showRandom);
        NovelValueSettingFragment fragment = new NovelValueSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initData because initData writes into those views; listeners
        // are attached last.
        View view = inflater.inflate(R.layout.layout_novel_value_setting, container, false);
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    private void initViews(View view) {
        variableText = view.findViewById(R.id.tv_variable);
        formulaText = view.findViewById(R.id.tv_formula);
        numberText = view.findViewById(R.id.tv_number);
        usageRulesText = view.findViewById(R.id.tv_usage_rules);
        variableExampleText = view.findViewById(R.id.tv_variable_example);
        formulaExampleText = view.findViewById(R.id.tv_formula_example);
        numberExampleText = view.findViewById(R.id.tv_number_example);

        conditionRuleLayout = view.findViewById(R.id.ll_condition_rule);
        conditionRuleText = view.findViewById(R.id.tv_condition_rule);
        conditionRuleLine = view.findViewById(R.id.condition_rule_line);

        // Defaults: condition rule hidden, usage rules shown. Only the fallback branch in initData
        // swaps them.
        conditionRuleLayout.setVisibility(View.GONE);
        conditionRuleLine.setVisibility(View.GONE);
        usageRulesText.setVisibility(View.VISIBLE);
    }

    private void initData() {
        if (getArguments() != null) {
            formula = (DataFormula) getArguments().getSerializable(ARG_DATA_FORMULA);
            formulaType = getArguments().getInt(ARG_FORMULA_TYPE);
            novelId = getArguments().getLong(ARG_NOVEL_ID);
            formulaSelectList = (List<DataFormulaSelect>) getArguments().getSerializable(ARG_FORMULA_SELECT_LIST);
            showRandom = getArguments().getBoolean(ARG_IS_SHOW_RANDOM);
        }
        // With no formula argument, a blank formula carrying the requested type is made, so later
        // code never sees null.
        if (null == formula) {
            formula = new DataFormula();
            formula.setFormulaType(formulaType);
        }
        // Runs after formulaSelectList is read, because bindFormula may fall back to its first
        // entry for the operator.
        bindFormula(formula);
        if (formulaType == 1) {
            variableExampleText.setText(getString(R.string.formula_relationship_variable_example));
            formulaExampleText.setText(getString(R.string.increase));
            numberExampleText.setText(getString(R.string.ten));
            usageRulesText.setText(R.string.formula_relationship_rule);
            ruleTarget = EncodedStrings.get(1, 2475662413882L, 2475662626864L);
        } else if (formulaType == 2) {
            variableExampleText.setText(getString(R.string.formula_self_attribute_variable_example));
            formulaExampleText.setText(getString(R.string.increase));
            numberExampleText.setText(getString(R.string.one_hundred));
            usageRulesText.setText(getString(R.string.formula_self_attribute_rule));
            ruleTarget = EncodedStrings.get(1, 2475662987325L, 2475663036442L);
        } else if (formulaType == 3) {
            variableExampleText.setText(getString(R.string.formula_other_variable_example));
            formulaExampleText.setText(getString(R.string.increase));
            numberExampleText.setText(getString(R.string.one));
            usageRulesText.setText(getString(R.string.formula_other_rule));
            ruleTarget = EncodedStrings.get(1, 2475663298596L, 2475663364126L);
        } else {
            variableExampleText.setText(getString(R.string.formula_relationship_variable_example));
            formulaExampleText.setText(getString(R.string.greater_than));
            numberExampleText.setText(getString(R.string.one_hundred));
            conditionRuleLayout.setVisibility(View.VISIBLE);
            conditionRuleLine.setVisibility(View.VISIBLE);
            usageRulesText.setVisibility(View.GONE);
            ruleTarget = EncodedStrings.get(1, 2471388409873L, 2471388442667L);
        }
    }

    private void bindFormula(DataFormula formula) {
        if (null == formula) {
            return;
        }
        if (null != formula.getVariable()) {
            variableText.setText(formula.getVariable().getName());
            String valueString = "";
            // valueType 1 is a single value and 2 is a range. A negative value or bound counts as
            // unset and yields an empty string; for example, min 5 and max 20 give "[" + formatted
            // 5 + "~" + formatted 20 + "]".
            if (formula.getValueType() == 1 && formula.getValue() >= 0) {
                valueString = NumberFormatUtils.formatNumber(formula.getValue());
            } else if (formula.getValueType() == 2
                    && formula.getMin() >= 0 && formula.getMax() >= 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("[")
                        .append(NumberFormatUtils.formatNumber(formula.getMin()))
                        .append("~")
                        .append(NumberFormatUtils.formatNumber(formula.getMax()))
                        .append("]");
                valueString = builder.toString();
            }
            // An empty string leaves numberText as inflated rather than clearing it.
            if (!TextUtils.isEmpty(valueString)) {
                numberText.setText(valueString);
            }
        }
        // An operator of zero or less is replaced by the first selectable type and written into
        // the formula itself, not only the view.
        if (formula.getFormula() <= 0) {
            formula.setFormula(formulaSelectList.get(0).getType());
        }
        formulaText.setText(formula.getFormulaText());
    }

    private void initListeners() {
        variableText.setOnClickListener(this);
        formulaText.setOnClickListener(this);
        numberText.setOnClickListener(this);
        usageRulesText.setOnClickListener(this);
        conditionRuleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getId returns an int; widening it to long does not change the comparisons.
        long id = v.getId();
        if (id == R.id.tv_variable) {
            DataNovelVariable variable = formula != null ? formula.getVariable() : null;
            // Request codes 100, 200 and 300 tell the variable, operator and number dialogs apart
            // when results come back.
            NovelVariableSettingDialogActivity.start(getActivity(),
                    100, novelId, variable);
        } else if (id == R.id.tv_formula) {
            // Same fallback to the first selectable type as in bindFormula.
            int formulaId = formula.getFormula() > 0 ? formula.getFormula() : formulaSelectList.get(0).getType();
            NovelFormulaSymbolDialogActivity.start(getActivity(),
                    200, formulaSelectList, formulaId);
        } else if (id == R.id.tv_number) {
            // -1 marks the parts unused by the current value type. For example, valueType 1 with
            // value 10 passes 10, -1, -1.
            NovelValueSettingDialogActivity.start(getActivity(),
                    300, showRandom, formula.getValueType() == 1 ? formula.getValue() : -1,
                    formula.getValueType() == 2 ? formula.getMin() : -1,
                    formula.getValueType() == 2 ? formula.getMax() : -1);
        } else if (id == R.id.tv_usage_rules) {
            SchemeJumpUtil.openUrl(getContext(), ruleTarget);
        } else if (id == R.id.tv_condition_rule) {
            SchemeJumpUtil.openUrl(getContext(), ruleTarget);
        }
    }

    /**
     * 判断该公式输入是否完整
     */
    public boolean isInputValid() {
        // Views are null before onCreateView runs, so input counts as incomplete then.
        if (variableText == null
                || formulaText == null
                || numberText == null) {
            return false;
        }
        // Completeness is judged by the displayed texts, not by the formula's fields.
        if (TextUtils.isEmpty(variableText.getText()) || TextUtils.isEmpty(formulaText.getText())
                || TextUtils.isEmpty(numberText.getText())) {
            return false;
        }
        return true;
    }


    /**
     * Parameter order is max before min. Type 1 stores only value; any other type stores min and
     * max and leaves value as it was. The text is rebuilt from getValueToString.
     */
    public void setNumberValue(int valueType, long max, long min, long value) {
        formula.setValueType(valueType);
        if (valueType == 1) {
            formula.setValue(value);
        } else {
            formula.setMin(min);
            formula.setMax(max);
        }
        numberText.setText(formula.getValueToString());
    }

    public void setFormulaId(int formulaId) {
        // Non-positive ids are ignored, keeping the current operator.
        if (formulaId <= 0) {
            return;
        }
        formula.setFormula(formulaId);
        formulaText.setText(formula.getFormulaText());
    }

    public void setVariable(DataNovelVariable variable) {
        // A null variable is ignored, so the row keeps its previous variable.
        if (variable == null) {
            return;
        }
        formula.setVariable(variable);
        variableText.setText(variable.getName());
    }

    public DataFormula getFormula() {
        return formula;
    }
}
