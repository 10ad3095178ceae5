package com.solrino.base.bean.data;

/**
 * Immutable after construction: all four fields are set once and only getters follow.
 */
public class BgEffectData implements BaseData {

    private int effectId;
    private String effectName;
    private String effectUrl;
    private int defPic;

    /**
     * Stores the values as given, in field order; nothing is checked, so a null name or URL passes
     * through.
     */
    public BgEffectData(int effectId, String effectName, String effectUrl, int defPic) {
        this.effectId = effectId;
        this.effectName = effectName;
        this.effectUrl = effectUrl;
        this.defPic = defPic;
    }

    public int getEffectId() {
        return effectId;
    }

    public String getEffectName() {
        return effectName;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public int getDefPic() {
        return defPic;
    }
}
