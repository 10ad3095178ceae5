/*
 * Carries a single matching flag, which is false when the value was never set.
 */
package com.solrino.base.bean.data;

public class DataGetPkMatchInfo implements BaseData {

    private boolean matching;

    public boolean isMatching() {
        return matching;
    }
}
