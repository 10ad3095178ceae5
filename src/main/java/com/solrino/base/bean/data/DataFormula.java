package com.solrino.base.bean.data;

public class DataFormula implements BaseData {

    private long id;
    private DataFormulaResp dataFormula;
    private DataNovelVariable variable;
    private String formulaToString;
    private String valueToString;
    private int formulaType;
    private int valueType;
    private long value;
    private long min;
    private long max;
    private int formula;
    private String formulaText;
    private long formulaId;

    public long getId() {
        return id;
    }

    public void setDataFormula(DataFormulaResp dataFormula) {
        this.dataFormula = dataFormula;
    }

    public DataNovelVariable getVariable() {
        return variable;
    }

    public void setVariable(DataNovelVariable variable) {
        this.variable = variable;
    }

    public String getFormulaToString() {
        return formulaToString;
    }

    public String getValueToString() {
        return valueToString;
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

    public String getFormulaText() {
        return formulaText;
    }

    public long getFormulaId() {
        return formulaId;
    }
}
