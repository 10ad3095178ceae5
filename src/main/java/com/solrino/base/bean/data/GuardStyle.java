package com.solrino.base.bean.data;

public class GuardStyle implements BaseData {
    private long gradeResId;
    private long resId;
    private int styleId;
    private long txtColorId;
    private String name;

    public long getGradeResId() {
        return gradeResId;
    }

    public long getResId() {
        return resId;
    }

    public int getStyleId() {
        return styleId;
    }

    public long getTxtColorId() {
        return txtColorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
