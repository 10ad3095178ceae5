/*
 * Groups three media resources for a dialog: background music, background picture and voice. The
 * music and the picture can be replaced through setters, while the voice can only be read. Any of
 * the three stays null until something fills it.
 */
package com.solrino.base.bean.data;

public class DataDialogMaterial implements BaseData {

    private DataMediaRes backMusicResource;
    private DataMediaRes backPicResource;
    private DataMediaRes voiceResource;

    public DataMediaRes getBackMusicResource() {
        return backMusicResource;
    }

    public void setBackMusicResource(DataMediaRes backMusicResource) {
        this.backMusicResource = backMusicResource;
    }

    public DataMediaRes getBackPicResource() {
        return backPicResource;
    }

    public void setBackPicResource(DataMediaRes backPicResource) {
        this.backPicResource = backPicResource;
    }

    public DataMediaRes getVoiceResource() {
        return voiceResource;
    }
}
