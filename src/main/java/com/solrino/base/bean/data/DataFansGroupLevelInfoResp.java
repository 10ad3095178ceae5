/*
 * A fan group level paired with an intimacy amount held as a long.
 */
package com.solrino.base.bean.data;

public class DataFansGroupLevelInfoResp implements BaseData {

    private int level;
    private long intimacy;

    public int getLevel() {
        return level;
    }

    public long getIntimacy() {
        return intimacy;
    }
}
