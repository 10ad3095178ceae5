/*
 * Two helpers the software fixes share: one measures a block's level, the other turns scaled
 * values back into 16-bit samples.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * Sample arithmetic shared by the software fixes.
 */
final class AudioMath {

    private AudioMath() {
    }

    static double rms(short[] data, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (double) data[i] * data[i];
        }
        return Math.sqrt(sum / length);
    }

    static short clip(double value) {
        // Rounds first, then clamps to the short range, so 40000.4 becomes 32767 and -1.5 becomes
        // -1.
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
    }
}
