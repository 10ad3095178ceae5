package com.solrino.mc.sdk.audiofix;

/**
 * Static support flags taken straight from AudioFixEngine.
 */
public class AudioFixSupport {

    public static boolean isNoiseSuppressionSupported() {
        return AudioFixEngine.isNoiseSuppressionSupported();
    }

    public static boolean isEchoCancellationSupported() {
        return AudioFixEngine.isEchoCancellationSupported();
    }

    public static boolean isGainControlSupported() {
        return AudioFixEngine.isGainControlSupported();
    }

}
