/*
 * Applies one gain per block: the ratio of TARGET_RMS to the block's rms, clamped to the range.
 * The defaults 0.5 and 4 match about -6 and 12 dB.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * Software gain control: brings each block toward a target level, within the gain range in dB.
 */
class GainControl {

    private static final double TARGET_RMS = 3000;
    private double minGain = 0.5;
    private double maxGain = 4;

    boolean init(int sampleRate) {
        return sampleRate > 0;
    }

    void setGainRange(int minGainDb, int maxGainDb) {
        // Converts decibels to an amplitude ratio: 12 dB gives 10^0.6, about 3.98.
        minGain = Math.pow(10, minGainDb / 20.0);
        maxGain = Math.pow(10, maxGainDb / 20.0);
    }

    short[] process(short[] data, int length) {
        if (data == null || length <= 0) {
            return null;
        }
        double rms = AudioMath.rms(data, length);
        // For rms 1000 the ratio is 3 and is used as is. For rms 300 it is 10 and clamps to the
        // maximum. A silent block keeps gain 1.
        double gain = rms > 0 ? Math.max(minGain, Math.min(maxGain, TARGET_RMS / rms)) : 1.0;
        short[] out = new short[length];
        for (int i = 0; i < length; i++) {
            out[i] = AudioMath.clip(data[i] * gain);
        }
        return out;
    }

    void release() {
    }
}
