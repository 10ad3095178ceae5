/*
 * Describes one formula operator choice: a type code, a name and a select flag. The label returned
 * by getName comes from the type code, not from the name field, so setName does not change it.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataFormulaSelect implements BaseData{

    //类型code
    private int type;

    //类型名称
    private String name;

    //是否展示。0：不展示。1：展示
    private int isSelect;


    /**
     * Only the type is taken here. isSelect keeps its default of 0, so a new instance reports
     * isSelect() as false until setIsSelect(1) is called.
     */
    public DataFormulaSelect(int type) {
        this.type = type;
        isSelect = isSelect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps codes 1 to 9 to fixed operator labels. Codes 1 to 5 are assignment and arithmetic
     * (equals, add, subtract, multiply, divide), and codes 6 to 9 are comparisons. For example,
     * type 7 yields the greater-than-or-equal label. Any other code, including 0, yields an empty
     * string.
     */
    public String getName() {
        String s;
        switch (type){
            case 1:
                s = "=（等于）";
                break;
            case 2:
                s = "+（增加）";
                break;
            case 3:
                s =  "-（减少）";
                break;
            case 4:
                s = "x（乘）";
                break;
            case 5:
                s = "/（除）";
                break;
            case 6:
                s = ">（大于）";
                break;
            case 7:
                s = ">=（大于等于）";
                break;
            case 8:
                s = "<（小于）";
                break;
            case 9:
                s = "<=（小于等于）";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * True only when isSelect is 1.
     */
    public boolean isSelect(){
        return isSelect == 1;
    }
}
