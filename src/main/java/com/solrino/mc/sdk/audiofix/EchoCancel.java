/*
 * Keeps its filter state between calls, so consecutive blocks continue a single adaptation; init
 * and release reset that state to silence.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * Software echo cancellation: an NLMS filter that learns the far end's echo in the microphone
 * signal and subtracts it.
 */
class EchoCancel {

    private static final int TAPS = 128;
    private static final double STEP = 0.1;
    private final double[] weights = new double[TAPS];
    private final double[] history = new double[TAPS];

    boolean init(int sampleRate) {
        release();
        return sampleRate > 0;
    }

    short[] process(short[] mic, short[] farEnd, int length) {
        if (mic == null || farEnd == null || length <= 0) {
            return null;
        }
        short[] out = new short[length];
        for (int n = 0; n < length; n++) {
            // Shifts the history one slot toward older samples and drops the oldest. Far-end
            // samples past the length of farEnd count as 0, while mic must hold at least length
            // samples.
            System.arraycopy(history, 0, history, 1, TAPS - 1);
            history[0] = n < farEnd.length ? farEnd[n] : 0;
            double estimate = 0;
            // Starts just above 0 so that an all-zero history does not divide by zero in the
            // weight update.
            double energy = 1e-6;
            for (int k = 0; k < TAPS; k++) {
                estimate += weights[k] * history[k];
                energy += history[k] * history[k];
            }
            // What is left after removing the estimated echo is both the output sample and the
            // error that moves each weight by STEP × error × history / energy.
            double error = mic[n] - estimate;
            for (int k = 0; k < TAPS; k++) {
                weights[k] += STEP * error * history[k] / energy;
            }
            out[n] = AudioMath.clip(error);
        }
        return out;
    }

    void release() {
        java.util.Arrays.fill(weights, 0);
        java.util.Arrays.fill(history, 0);
    }
}
