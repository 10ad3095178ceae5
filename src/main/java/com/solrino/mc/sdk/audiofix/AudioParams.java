/*
 * The field defaults give 44100 Hz and -6 to 12 dB, which GainControl.setGainRange turns into
 * about 0.5x to 4x.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * The settings the software fixes work with: sample rate and the gain range in dB.
 */
public class AudioParams {

    public int sampleRate = 44100;
    public int minGain = -6;
    public int maxGain = 12;
}
