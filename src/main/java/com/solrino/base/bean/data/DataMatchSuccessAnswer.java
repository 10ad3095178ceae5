/*
 * One answer carrying a single right flag, false by default.
 */
package com.solrino.base.bean.data;

public class DataMatchSuccessAnswer implements BaseData {

    private boolean right;

    public boolean isRight() {
        return right;
    }
}
