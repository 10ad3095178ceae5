package com.solrino.base.bean.data;

public class LottieAlphaAnimation implements BaseData {
    private String du;
    private String ea;
    private String sa;
    private int st;

    public String getDu() {
        return du;
    }

    public String getEa() {
        return ea;
    }

    public String getSa() {
        return sa;
    }

    public int getSt() {
        return st;
    }
}
