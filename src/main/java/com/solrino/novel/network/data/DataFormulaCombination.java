/*
 * Base type for a formula combination, with a type code, a background picture and a show flag. The
 * request and receive subclasses add variable ids or variable lists. The two constants name the
 * type codes 1 and 2.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataFormulaCombination implements BaseData{
    public static final int TYPE_GOOD_FEELING = 1;//好感度组合
    public static final int TYPE_SELF_ATTRIBUTE = 2;//自身属性组合

    ///(对应类型编辑“前后缺省属性类型[枚举]”）
    private int type;

    //属性展示背景
    private String backPic;

    //是否展示：0：不选中。1：选中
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
     * True only for 1, so a combination whose flag was never set (0) is treated as not shown.
     */
    public boolean isShow() {
        return isShow == 1;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
