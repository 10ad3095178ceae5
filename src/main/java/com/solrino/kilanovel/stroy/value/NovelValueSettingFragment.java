/*
 * Edits one DataFormula through three tappable rows: a variable, an operator symbol, and a number
 * or range. Each row opens its own picker activity. Arguments from newInstance are read in
 * onCreateView. A missing formula is replaced by a new one of the requested type, and its current
 * state is shown; the formula type also picks the example texts, rule label and tutorial. Picker
 * results come back through updateVariable, updateFormula and updateValue, which change the same
 * object that getFormula returns, so the host can read it once isInputComplete reports all three
 * rows filled.
 */
package com.solrino.kilanovel.stroy.value;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataFormulaSelect;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;

import java.io.Serializable;
import java.util.List;

/**
 * 属性值设置页（公式、关联属性、自身属性）
 */
public class NovelValueSettingFragment extends BaseFragment
        implements View.OnClickListener {

    public static final String ARG_DATA_FORMULA = "data_formula";
    public static final String ARG_FORMULA_TYPE = "formula_type";
    public static final String ARG_NOVEL_ID = "novel_id";
    public static final String ARG_FORMULA_SELECT_LIST = "data_formula_select_list";
    public static final String ARG_IS_SHOW_RANDOM = "is_show_random";

    /**
     * Live object edited in place by the update methods; it is non-null once initArguments has
     * run.
     */
    private DataFormula formula;
    /**
     * Selects the example and tutorial strings. Types 1, 2 and 3 each have their own set, and any
     * other value shows the condition-reply rule row in place of the usage-rules label.
     */
    private int formulaType;
    private long novelId;
    /**
     * Operator choices handed to the symbol picker. Its first entry is the fallback operator, so
     * it must be non-null and non-empty whenever the formula has no operator yet.
     */
    private List<DataFormulaSelect> formulaSelectList;
    private boolean isShowRandom;

    private TextView variableView;
    private TextView formulaView;
    private TextView numberView;

    private TextView usageRulesView;

    private TextView variableExampleView;
    private TextView formulaExampleView;
    private TextView numberExampleView;

    /**
     * Text shown by both the usage-rules and condition-rule rows, chosen per formula type in
     * initArguments.
     */
    private String tutorialText;

    //条件回复
    private LinearLayout conditionRuleLayout;
    private TextView conditionRuleView;
    private View conditionRuleLine;

    public static NovelValueSettingFragment newInstance(DataFormula formula, int formulaType, long novelId, List<DataFormulaSelect> list, boolean isShowRandom) {
        NovelValueSettingFragment fragment = new NovelValueSettingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_FORMULA, formula);
        args.putInt(ARG_FORMULA_TYPE, formulaType);
        args.putLong(ARG_NOVEL_ID, novelId);
        args.putSerializable(ARG_FORMULA_SELECT_LIST, (Serializable) list);
        args.putBoolean(ARG_IS_SHOW_RANDOM, isShowRandom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views must be bound before initArguments writes into them, and listeners are attached
        // last.
        View view = inflater.inflate(R.layout.layout_novel_value_setting, container, false);
        bindViews(view);
        initArguments();
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        variableView.setOnClickListener(this);
        formulaView.setOnClickListener(this);
        numberView.setOnClickListener(this);
        usageRulesView.setOnClickListener(this);
        conditionRuleView.setOnClickListener(this);
    }

    private void bindViews(View view) {
        variableView = view.findViewById(R.id.tv_variable);
        formulaView = view.findViewById(R.id.tv_formula);
        numberView = view.findViewById(R.id.tv_number);
        usageRulesView = view.findViewById(R.id.tv_usage_rules);
        variableExampleView = view.findViewById(R.id.tv_variable_example);
        formulaExampleView = view.findViewById(R.id.tv_formula_example);
        numberExampleView = view.findViewById(R.id.tv_number_example);

        conditionRuleLayout = view.findViewById(R.id.ll_condition_rule);
        conditionRuleView = view.findViewById(R.id.tv_condition_rule);
        conditionRuleLine = view.findViewById(R.id.condition_rule_line);

        // The default layout hides the condition-rule row; initArguments shows it again only for
        // formula types other than 1, 2 and 3.
        conditionRuleLayout.setVisibility(View.GONE);
        conditionRuleLine.setVisibility(View.GONE);
        usageRulesView.setVisibility(View.VISIBLE);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            formula = (DataFormula) bundle.getSerializable(ARG_DATA_FORMULA);
            formulaType = bundle.getInt(ARG_FORMULA_TYPE);
            novelId = bundle.getLong(ARG_NOVEL_ID);
            formulaSelectList = (List<DataFormulaSelect>) bundle.getSerializable(ARG_FORMULA_SELECT_LIST);
            isShowRandom = bundle.getBoolean(ARG_IS_SHOW_RANDOM);
        }
        // With no formula supplied, a blank one is created so later updates and clicks have an
        // object to write into. Its type is the argument type, or 0 when there were no arguments.
        if (formula == null) {
            formula = new DataFormula();
            formula.setFormulaType(formulaType);
        }
        //初始化选择
        bindFormula(formula);

        // For example, type 2 shows the one-hundred number example and the self-attribute rule.
        // Type 0 falls to the last branch and swaps the usage-rules label for the condition-rule
        // row.
        if (formulaType == 1) {
            variableExampleView.setText(getString(R.string.formula_relationship_variable_example));
            formulaExampleView.setText(getString(R.string.increase));
            numberExampleView.setText(getString(R.string.ten));
            usageRulesView.setText(R.string.formula_relationship_rule);
            tutorialText = getString(R.string.formula_relationship_tutorial);
        } else if (formulaType == 2) {
            variableExampleView.setText(getString(R.string.formula_self_attribute_variable_example));
            formulaExampleView.setText(getString(R.string.increase));
            numberExampleView.setText(getString(R.string.one_hundred));
            usageRulesView.setText(getString(R.string.formula_self_attribute_rule));
            tutorialText = getString(R.string.formula_self_attribute_tutorial);
        } else if (formulaType == 3) {
            variableExampleView.setText(getString(R.string.formula_other_variable_example));
            formulaExampleView.setText(getString(R.string.increase));
            numberExampleView.setText(getString(R.string.one));
            usageRulesView.setText(getString(R.string.formula_other_rule));
            tutorialText = getString(R.string.formula_other_tutorial);
        } else {
            //条件回复
            variableExampleView.setText(getString(R.string.formula_relationship_variable_example));
            formulaExampleView.setText(getString(R.string.increase));
            numberExampleView.setText(getString(R.string.ten));
            conditionRuleLayout.setVisibility(View.VISIBLE);
            conditionRuleLine.setVisibility(View.VISIBLE);
            usageRulesView.setVisibility(View.GONE);
            tutorialText = getString(R.string.formula_condition_tutorial);
        }
    }

    private void bindFormula(DataFormula formula) {
        if (formula != null) {
            // Name and number are written only once a variable is set; without one, those rows
            // keep their layout text.
            if (formula.getVariable() != null) {
                variableView.setText(formula.getVariable().getName());
                String number = "";
                // Value type 1 shows a single number and type 2 a range. A negative value or bound
                // leaves number empty, so the row is not overwritten. For example, min 5 and max
                // 20 give '[' + formatted 5 + '~' + formatted 20 + ']'.
                if (formula.getValueType() == 1 &&
                        formula.getValue() >= 0) {
                    number = NumberFormatUtils.formatNumber(formula.getValue());
                } else if (formula.getValueType() == 2 &&
                        formula.getMin() >= 0 && formula.getMax() >= 0) {
                    number = "[" + NumberFormatUtils.formatNumber(formula.getMin()) + "~" +
                            NumberFormatUtils.formatNumber(formula.getMax()) + "]";
                }
                if (!TextUtils.isEmpty(number)) {
                    numberView.setText(number);
                }
            }
            // A missing operator (0 or less) defaults to the type of the first entry in
            // formulaSelectList, and that default is written into the formula itself.
            if (formula.getFormula() <= 0) {
                formula.setFormula(formulaSelectList.get(0).getType());
            }
            formulaView.setText(formula.getFormulaText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_condition_rule:
            case R.id.tv_usage_rules:
                DialogUtils.showTextDialog(getContext(), tutorialText);
                break;
            case R.id.tv_variable:
                // A null variable is passed on when none has been chosen yet.
                DataNovelVariable dataNovelVariable = null;
                if (formula != null) {
                    dataNovelVariable = formula.getVariable();
                }
                // Each picker is started with its own request code: 100 for the variable, 200 for
                // the operator, 300 for the number.
                NovelVariableSettingDialogActivity.start(getActivity(), 100, novelId, dataNovelVariable);
                break;
            case R.id.tv_formula:
                // Same fallback as bindFormula, so the picker opens on the first operator when
                // none is set.
                int formulaValue = formula.getFormula() > 0 ? formula.getFormula() : formulaSelectList.get(0).getType();
                NovelFormulaSymbolDialogActivity.start(getActivity(), 200, formulaSelectList, formulaValue);
                break;
            case R.id.tv_number:
                // -1 marks the fields the current value type does not use. Type 1 sends only
                // value, type 2 only min and max, and any other type sends all three as -1.
                long value = -1;
                long min = -1;
                long max = -1;
                if (formula.getValueType() == 1) {
                    value = formula.getValue();
                } else if (formula.getValueType() == 2) {
                    min = formula.getMin();
                    max = formula.getMax();
                }
                NovelValueSettingDialogActivity.start(getActivity(), 300, isShowRandom, value, min, max);
                break;
        }
    }

    /**
     * Completeness is judged from the rows' text, not the formula fields, so whatever bindFormula
     * or the update methods last wrote decides it.
     */
    public boolean isInputComplete() {
        return variableView != null && formulaView != null && numberView != null &&
                !TextUtils.isEmpty(variableView.getText()) &&
                !TextUtils.isEmpty(formulaView.getText()) &&
                !TextUtils.isEmpty(numberView.getText());
    }

    /**
     * Argument order is max before min. Type 1 stores only value; any other type stores min and
     * max and leaves value untouched. The row then shows the formula's own string form.
     */
    public void updateValue(int type, long max, long min, long value) {
        formula.setValueType(type);
        if (type == 1) {
            formula.setValue(value);
        } else {
            formula.setMin(min);
            formula.setMax(max);
        }
        numberView.setText(formula.getValueToString());
    }

    /**
     * Codes of 0 or less are ignored, keeping the current operator and label.
     */
    public void updateFormula(int formulaValue) {
        if (formulaValue > 0) {
            formula.setFormula(formulaValue);
            formulaView.setText(formula.getFormulaText());
        }
    }

    /**
     * A null variable is ignored, so the previous choice stays.
     */
    public void updateVariable(DataNovelVariable variable) {
        if (variable != null) {
            formula.setVariable(variable);
            variableView.setText(variable.getName());
        }
    }

    public DataFormula getFormula() {
        return formula;
    }
}
