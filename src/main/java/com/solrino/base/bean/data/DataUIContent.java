/*
 * Collects the content pieces of one UI item: a music encounter, a background effect, an image, a
 * mic list, a question, a pia entry and an integer uiType. Every slot has a setter, and all but
 * pia have a getter.
 */
package com.solrino.base.bean.data;

public class DataUIContent implements BaseData {
    private DataMusicEncounter dataMusicEncounter;
    private DataWriteBgEffect effect;
    private DataWriteImage image;
    private DataWriteMic mic;
    private DataWriteQuestion question;
    /**
     * Nothing in this class links uiType to the slots that are filled, so whoever sets it must
     * also set the matching slot; a slot left unset reads as null.
     */
    private int uiType;
    private DataWritePia pia;

    public DataMusicEncounter getDataMusicEncounter() {
        return dataMusicEncounter;
    }

    public DataWriteBgEffect getEffect() {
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

    public void setDataMusicEncounter(DataMusicEncounter dataMusicEncounter) {
        this.dataMusicEncounter = dataMusicEncounter;
    }

    public void setEffect(DataWriteBgEffect effect) {
        this.effect = effect;
    }

    public void setImage(DataWriteImage image) {
        this.image = image;
    }

    public void setMic(DataWriteMic mic) {
        this.mic = mic;
    }

    public void setPia(DataWritePia pia) {
        this.pia = pia;
    }

    public void setQuestion(DataWriteQuestion question) {
        this.question = question;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
