/*
 * Holds two long and two float values, du, st, sa and ea, that only getters expose; nothing here
 * assigns them.
 */
package com.solrino.base.bean.data;

public class LottieAlphaAnimation implements BaseData {
    private long du;
    private float ea;
    private float sa;
    private long st;

    public long getDu() {
        return du;
    }

    public float getEa() {
        return ea;
    }

    public float getSa() {
        return sa;
    }

    public long getSt() {
        return st;
    }
}
