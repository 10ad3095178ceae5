/*
 * Each check returns the static isAvailable of the matching Android audiofx effect: noise
 * suppressor, automatic gain control or acoustic echo canceler.
 */
package com.solrino.mc.sdk.audiofix;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * Which audio fixes the device does itself.
 */
final class DeviceSupport {

    private DeviceSupport() {
    }

    static boolean isNoiseSuppressionSupported() {
        return NoiseSuppressor.isAvailable();
    }

    static boolean isAgcSupported() {
        return AutomaticGainControl.isAvailable();
    }

    static boolean isEchoCancellerSupported() {
        return AcousticEchoCanceler.isAvailable();
    }
}
