/*
 * Shared base for formula combinations, holding a type code, a background picture string and an
 * int show flag. The Request and Receive subclasses add their own variable fields on top.
 */
package com.solrino.base.bean.data;

public class DataFormulaCombination implements BaseData {

    /**
     * TYPE_ constants are values for type, but nothing in this class checks type against them.
     */
    public static final int TYPE_GOOD_FEELING =1;

    public static final int TYPE_SELF_ATTRIBUTE =2;

    private int type;

    private String backPic;

    private int isShow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * Returns true only when isShow equals 1, so 0 or any other code reads as not shown.
     */
    public boolean isShow(){
        return isShow == 1;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
