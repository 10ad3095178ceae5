package com.solrino.mc.sdk.audiofix;

import android.util.Log;

/**
 * Wraps the native modules; usable only after initialize returns true.
 */
public class AudioFixEngine {
    private boolean initialized = false;
    private AudioParams params;
    private NoiseSuppress noiseSuppress;
    private EchoCancel echoCancel;
    private GainControl gainControl;

    public AudioFixEngine() {
        this.params = new AudioParams();
        this.noiseSuppress = new NoiseSuppress();
        this.echoCancel = new EchoCancel();
        this.gainControl = new GainControl();
    }

    /**
     * 初始化音频处理引擎
     *
     * @param sampleRate 采样率
     * @return 初始化是否成功
     */
    public boolean initialize(int sampleRate) {
        if (!loadNativeLibrary()) {
            return false;
        }
        // 初始化各个模块
        if (!noiseSuppress.init(sampleRate)) {
            return false;
        }
        // The noise module gets the stored params rate, not the argument, so a rate set earlier
        // through setSampleRate wins.
        noiseSuppress.setSampleRate(params.sampleRate);

        if (!echoCancel.init(sampleRate)) {
            return false;
        }

        if (!gainControl.init(sampleRate)) {
            return false;
        }
        // The gain module takes the range already stored in params, so setGainRange calls made
        // before initialize still apply.
        gainControl.setGainRange(params.minGain, params.maxGain);

        initialized = true;
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    private boolean loadNativeLibrary() {
        try {
            // Throws UnsatisfiedLinkError when the library is absent; it is caught so initialize
            // can report false.
            System.loadLibrary("mcaudiofix");
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("TAG", "Couldn't load lib:   - " + e.getMessage());
        }
        return false;
    }

    public void setSampleRate(int sampleRate) {
        params.sampleRate = sampleRate;
        noiseSuppress.setSampleRate(sampleRate);
    }

    public void setGainRange(int minGain, int maxGain) {
        params.minGain = minGain;
        params.maxGain = maxGain;
        gainControl.setGainRange(minGain, maxGain);
    }

    public AudioParams getParams() {
        return params;
    }

    /**
     * 应用噪声抑制
     *
     * @param audioData 输入音频数据
     * @return 处理后的音频数据
     */
    public short[] applyNoiseSuppression(short[] audioData, int dataLength) {
        // A null result from the module falls back to the unprocessed input.
        short[] suppressedData = noiseSuppress.process(audioData, dataLength);
        return suppressedData != null ? suppressedData : audioData;
    }

    /**
     * 应用回声消除
     *
     * @param micData       麦克风输入
     * @param farEndData    远端音频参考
     * @return 处理后的音频数据
     */
    public short[] applyEchoCancellation(short[] micData, short[] farEndData, int dataLength) {
        short[] processedData = echoCancel.process(micData, farEndData, dataLength);
        // A null result falls back to the mic data.
        return processedData != null ? processedData : micData;
    }

    /**
     * 应用增益控制
     *
     * @param audioData 输入音频数据
     * @return 处理后的音频数据
     */
    public short[] applyGainControl(short[] audioData, int dataLength) {
        short[] controlledData = gainControl.process(audioData, dataLength);
        return controlledData != null ? controlledData : audioData;
    }

    public void release() {
        noiseSuppress.release();
        echoCancel.release();
        gainControl.release();
    }

    /**
     * These fixed flags are what AudioFixSupport reports to the manager.
     */
    public static boolean isNoiseSuppressionSupported() {
        return true;
    }

    public static boolean isEchoCancellationSupported() {
        return true;
    }

    public static boolean isGainControlSupported() {
        return false;
    }
}
