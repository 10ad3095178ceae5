package com.solrino.base.bean.data;

public class DataUIContent implements BaseData {
    private DataMusicEncounter dataMusicEncounter;
    private BgEffectData effect;
    private DataWriteImage image;
    private DataWriteMic mic;
    private DataWriteQuestion question;
    private int uiType;

    public DataMusicEncounter getDataMusicEncounter() {
        return dataMusicEncounter;
    }

    public BgEffectData getEffect() {
        return effect;
    }

    public DataWriteImage getImage() {
        return image;
    }

    public DataWriteMic getMic() {
        return mic;
    }

    public DataWriteQuestion getQuestion() {
        return question;
    }

    public int getUiType() {
        return uiType;
    }
}
