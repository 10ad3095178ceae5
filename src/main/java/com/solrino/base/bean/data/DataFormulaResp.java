/*
 * Holds one formula as plain fields, each with a getter and a setter and no checks. valueType
 * picks which numbers matter: DataFormula reads value for type 1, and min and max for type 2.
 */
package com.solrino.base.bean.data;

public class DataFormulaResp implements BaseData {

    private long id;
    /**
     * A reference, not a copy: both setVariable and DataFormula.setDataFormula store the object
     * passed in.
     */
    private DataNovelVariable variable;
    private int formulaType;
    private int valueType;
    private long value;
    private long min;
    private long max;
    /**
     * An int operator code, which DataFormula turns into text through DataFormulaSelect.
     */
    private int formula;
    /**
     * Kept apart from id, and nothing here relates the two.
     */
    private long formulaId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DataNovelVariable getVariable() {
        return variable;
    }

    public void setVariable(DataNovelVariable variable) {
        this.variable = variable;
    }

    public int getFormulaType() {
        return formulaType;
    }

    public void setFormulaType(int formulaType) {
        this.formulaType = formulaType;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public int getFormula() {
        return formula;
    }

    public void setFormula(int formula) {
        this.formula = formula;
    }

    public long getFormulaId() {
        return formulaId;
    }

    public void setFormulaId(long formulaId) {
        this.formulaId = formulaId;
    }
}
