package com.solrino.mc.sdk.audiofix;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * Chooses per effect between the platform audio effect and the software engine; software runs only
 * when an enabled effect has no device support.
 */
public class AudioEffectManager {
    private AudioFixProcessor processor;
    private AudioFixConfig config;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl agc;
    private AcousticEchoCanceler echoCanceler;

    /**
     * Effects are created before the processor, so config must already hold the sample rate and
     * switches.
     */
    public AudioEffectManager(AudioBuffer buffer, AudioFixConfig config) {
        this.config = config;
        initEffects();
        initProcessor(buffer);
    }

    /**
     * A negative sample rate skips every platform effect, leaving all three fields null.
     */
    public void initEffects() {
        if (config.sampleRate < 0) {
            return;
        }
        if (DeviceSupport.isNoiseSuppressionSupported()) {
            // Each effect is created only when the device reports support, and create may still
            // return null, so the setters below guard on the same check and on null.
            noiseSuppressor = NoiseSuppressor.create(config.sampleRate);
            if (noiseSuppressor != null && config.noiseSuppressionEnabled) {
                noiseSuppressor.setEnabled(true);
            }
        }
        if (DeviceSupport.isAgcSupported()) {
            agc = AutomaticGainControl.create(config.sampleRate);
            if (agc != null && config.agcEnabled) {
                agc.setEnabled(true);
            }
        }
        if (DeviceSupport.isEchoCancellerSupported()) {
            echoCanceler = AcousticEchoCanceler.create(config.sampleRate);
            if (echoCanceler != null) {
                // Echo cancellation follows the config switch both ways; the other two effects
                // only act when their switch is on.
                echoCanceler.setEnabled(config.echoCancellationEnabled);
            }
        }
    }

    public void initProcessor(AudioBuffer buffer) {
        processor = new AudioFixProcessor(buffer, config);
    }

    /**
     * 处理音频缓冲区
     *
     * @param buffer     音频缓冲区
     * @param readLength 读取的数据长度
     */
    public boolean processBuffer(AudioBuffer buffer, int readLength) {
        // Returns false without touching the buffer when every enabled effect is covered by a
        // platform effect.
        if (needsSoftwareNoiseSuppression() || needsSoftwareAgc() || needsSoftwareAec()) {
            return processor.processBuffer(buffer, readLength);
        }
        return false;
    }

    /**
     * 直接处理原始音频数据
     *
     * @param audioData  原始音频数据
     * @param dataLength 数据长度
     */
    public short[] processSamples(short[] audioData, int dataLength) {
        // Returns null in the same case, so callers must keep using their own samples.
        if (needsSoftwareNoiseSuppression() || needsSoftwareAgc() || needsSoftwareAec()) {
            return processor.processSamples(audioData, dataLength);
        }
        return null;
    }

    private boolean needsSoftwareNoiseSuppression() {
        return config.noiseSuppressionEnabled && !DeviceSupport.isNoiseSuppressionSupported();
    }

    private boolean needsSoftwareAgc() {
        return config.agcEnabled && !DeviceSupport.isAgcSupported();
    }

    private boolean needsSoftwareAec() {
        return config.echoCancellationEnabled && !DeviceSupport.isEchoCancellerSupported();
    }

    /**
     * The config flag is written first because the processor reads the same config object when it
     * picks effects.
     */
    public void setNoiseSuppressionEnabled(boolean enable) {
        config.noiseSuppressionEnabled = enable;
        if (DeviceSupport.isNoiseSuppressionSupported() && noiseSuppressor != null) {
            noiseSuppressor.setEnabled(enable);
        }
        // initEngine only initializes once, so repeated enabling does not reload the native
        // library.
        if (enable && AudioFixSupport.isNoiseSuppressionSupported()) {
            processor.initEngine();
        }
    }

    public boolean isNoiseSuppressionEnabled() {
        return config.noiseSuppressionEnabled && isNoiseSuppressionSupported();
    }

    public static boolean isNoiseSuppressionSupported() {
        return DeviceSupport.isNoiseSuppressionSupported() || AudioFixSupport.isNoiseSuppressionSupported();
    }


    /**
     * The software check here goes through the gain control support flag.
     */
    public void setAgcEnabled(boolean enabled) {
        config.agcEnabled = enabled;
        if (DeviceSupport.isAgcSupported() && agc != null) {
            agc.setEnabled(enabled);
        }
        if (enabled && AudioFixSupport.isGainControlSupported()) {
            processor.initEngine();
        }

    }

    public boolean isAgcEnabled() {
        return config.agcEnabled && isAgcSupported();
    }

    public static boolean isAgcSupported() {
        return DeviceSupport.isAgcSupported() || AudioFixSupport.isGainControlSupported();
    }

    /**
     * The software check here goes through the echo cancellation support flag.
     */
    public void setEchoCancellerEnabled(boolean enabled) {
        config.echoCancellationEnabled = enabled;
        if (DeviceSupport.isEchoCancellerSupported() && echoCanceler != null) {
            echoCanceler.setEnabled(enabled);
        }
        if (enabled && AudioFixSupport.isEchoCancellationSupported()) {
            processor.initEngine();
        }

    }

    public boolean isEchoCancellerEnabled() {
        return config.echoCancellationEnabled && isEchoCancellerSupported();
    }

    public static boolean isEchoCancellerSupported() {
        return DeviceSupport.isEchoCancellerSupported() || AudioFixSupport.isEchoCancellationSupported();
    }

    public void setSampleRate(int sampleRate) {
        processor.setSampleRate(sampleRate);
    }

    public void setGainRange(int minGain, int maxGain) {
        processor.setGainRange(minGain, maxGain);
    }

    public AudioParams getParams() {
        return processor.getParams();
    }

    /**
     * Each field is nulled after release so a second call does nothing.
     */
    public void release() {
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (agc != null) {
            agc.release();
            agc = null;
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (null != processor) {
            processor.release();
            processor = null;
        }
    }
}
