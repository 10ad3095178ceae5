/*
 * Callback that reports a chosen sound quality together with its selection flag.
 */
package com.solrino.radio.down.listener;

import com.solrino.base.bean.data.DataRadioSoundQuality;

public interface SoundQualityListener {

    void onQualitySelected(boolean isSelected, DataRadioSoundQuality quality);
}
