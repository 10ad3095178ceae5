/*
 * A negative noiseFloor means no floor has been measured yet, so the first block after init or
 * release only sets the floor and passes unchanged.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * Software noise suppression: a gate that lowers blocks quieter than the noise floor it tracks.
 */
class NoiseSuppress {

    private static final double ATTENUATION = 0.1;
    private int sampleRate;
    private double noiseFloor = -1;

    boolean init(int sampleRate) {
        this.sampleRate = sampleRate;
        noiseFloor = -1;
        return sampleRate > 0;
    }

    void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    short[] process(short[] data, int length) {
        if (data == null || length <= 0) {
            return null;
        }
        double rms = AudioMath.rms(data, length);
        // Blocks at or below twice the floor are cut to a tenth and pull the floor toward them;
        // louder blocks pass and leave the floor alone. With floor 100, a block with rms 150 is
        // cut and the floor becomes min(150, 102.5) = 102.5.
        double scale = noiseFloor >= 0 && rms <= noiseFloor * 2 ? ATTENUATION : 1.0;
        if (noiseFloor < 0 || scale < 1.0) {
            noiseFloor = noiseFloor < 0 ? rms : Math.min(rms, noiseFloor * 0.95 + rms * 0.05);
        }
        short[] out = new short[length];
        for (int i = 0; i < length; i++) {
            out[i] = AudioMath.clip(data[i] * scale);
        }
        return out;
    }

    void release() {
        noiseFloor = -1;
    }
}
