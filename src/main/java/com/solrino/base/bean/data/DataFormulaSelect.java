/*
 * Describes one operator option by an int type code and an int selected flag. getName builds the
 * display label from the code.
 */
package com.solrino.base.bean.data;

public class DataFormulaSelect implements BaseData {

    //1.= 2.+ 3.- 4.x 5./ 6.> 7.>= 8.< 9.<=

    private int type;

    private String name;

    private int isSelect;

    /**
     * Takes only the type, so after construction isSelect is 0 until setIsSelect is called.
     */
    public DataFormulaSelect(int type) {
        this.type = type;
        this.isSelect = isSelect;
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
     * Ignores any name given to setName and maps type to a fixed label. Type 4 gives "x（乘）" and
     * type 9 gives "<=（小于等于）". A type outside 1 to 9 matches no case, so the initial value is
     * returned unchanged.
     */
    public String getName() {
        String ivShare = "";
        switch (type) {
            case 1: {
                ivShare = "=（等于）";
                break;
            }
            case 2: {
                ivShare = "+（增加）";
                break;
            }
            case 3: {
                ivShare = "-（减少）";
                break;
            }
            case 4: {
                ivShare = "x（乘）";
                break;
            }
            case 5: {
                ivShare = "/（除）";
                break;
            }
            case 6: {
                ivShare = ">（大于）";
                break;
            }
            case 7: {
                ivShare = ">=（大于等于）";
                break;
            }
            case 8: {
                ivShare = "<（小于）";
                break;
            }
            case 9: {
                ivShare = "<=（小于等于）";
                break;
            }
        }
        return ivShare;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * True only when isSelect equals 1.
     */
    public boolean isSelect(){
        return isSelect == 1;
    }
}
