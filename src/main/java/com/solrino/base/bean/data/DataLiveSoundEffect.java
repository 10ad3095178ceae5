/*
 * Holds one live sound effect: a name, an int cover resource and an id, all set only by the
 * constructor and then only read back.
 */
package com.solrino.base.bean.data;

public class DataLiveSoundEffect implements BaseData {

    private String effectName;
    private int coverRes;
    private int id;

    public DataLiveSoundEffect(String effectName, int coverRes, int id) {
        this.effectName = effectName;
        this.coverRes = coverRes;
        this.id = id;
    }

    public String getEffectName() {
        return effectName;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public int getId() {
        return id;
    }
}
