/*
 * Groups three DataRadioSoundQuality options, normal, high and super. Any of them may be null when
 * not filled, so callers check before reading its URL.
 */
package com.solrino.base.bean.data;

public class DataRadioSoundQualitySet implements BaseData {
    private DataRadioSoundQuality highQualityResp;
    private DataRadioSoundQuality normalQualityResp;
    private DataRadioSoundQuality superQualityResp;

    public DataRadioSoundQuality getHighQualityResp() {
        return highQualityResp;
    }

    public DataRadioSoundQuality getNormalQualityResp() {
        return normalQualityResp;
    }

    public DataRadioSoundQuality getSuperQualityResp() {
        return superQualityResp;
    }
}
