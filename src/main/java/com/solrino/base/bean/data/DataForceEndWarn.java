/*
 * Carries a single int, loseScore, read-only.
 */
package com.solrino.base.bean.data;

public class DataForceEndWarn implements BaseData {

    private int loseScore;

    public int getLoseScore() {
        return loseScore;
    }
}
