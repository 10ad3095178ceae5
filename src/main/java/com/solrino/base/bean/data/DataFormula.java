/*
 * Adds copying and display text to the plain formula fields. The string getters turn the operator
 * code and the values into text.
 */
package com.solrino.base.bean.data;

public class DataFormula extends DataFormulaResp {

    /** Takes over every field of a formula, e.g. one the server sent or one edited elsewhere. */
    public void setDataFormula(DataFormulaResp source) {
        // A null source throws NullPointerException here, before any field changes. The variable
        // is copied by reference, so both formulas share one DataNovelVariable.
        setId(source.getId());
        setVariable(source.getVariable());
        setFormulaType(source.getFormulaType());
        setValueType(source.getValueType());
        setValue(source.getValue());
        setMin(source.getMin());
        setMax(source.getMax());
        setFormula(source.getFormula());
        setFormulaId(source.getFormulaId());
    }

    /** The operator with its label, as the operator list shows it, e.g. ">=（大于等于）". */
    public String getFormulaText() {
        return new DataFormulaSelect(getFormula()).getName();
    }

    /** The operator alone, e.g. ">=". */
    public String getFormulaToString() {
        String text = getFormulaText();
        int label = text.indexOf('（');
        // For text of the form "op（label）", the bracket's index equals the operator's length, so
        // the cut keeps only the operator. Text with no bracket (-1), or with the bracket first
        // (0), comes back whole.
        return label > 0 ? text.substring(0, label) : text;
    }

    /** Type 1 is a fixed value, type 2 a range "min~max"; an unset or negative number gives "". */
    public String getValueToString() {
        if (getValueType() == 1) {
            return getValue() >= 0 ? String.valueOf(getValue()) : "";
        }
        if (getValueType() == 2 && getMin() >= 0 && getMax() >= 0) {
            // For min 3 and max 10 this gives "3~10"; min is not compared with max.
            return getMin() + "~" + getMax();
        }
        return "";
    }
}
