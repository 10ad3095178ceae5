package com.solrino.base.bean.data;

public class BgEffectData implements BaseData {

    private long effectId;
    private String effectName;
    private String effectUrl;
    private String defPic;

    public long getEffectId() {
        return effectId;
    }

    public String getEffectName() {
        return effectName;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getDefPic() {
        return defPic;
    }
}
