package com.solrino.mc.sdk.audiofix;

/**
 * Runs the software effects in a fixed order: noise suppression, echo cancellation, then gain
 * control.
 */
class AudioFixProcessor {


    private AudioBuffer buffer;
    private AudioFixConfig config;
    private AudioFixEngine engine;

    public AudioFixProcessor(AudioBuffer buffer, AudioFixConfig config) {
        this.buffer = buffer;
        this.config = config;
        this.engine = new AudioFixEngine();
        // isEnabled is always true, so the engine is initialized at construction using the
        // buffer's sample rate.
        if (isEnabled()){
            initEngine();
        }
    }

    public void initEngine() {
        if (!engine.isInitialized()){
            engine.initialize(buffer.sampleRate);
        }
    }

    /**
     * 处理音频缓冲区
     *
     * @param auidoBuffer    音频缓冲区
     * @param readLength 读取的数据长度
     */
    public boolean processBuffer(AudioBuffer auidoBuffer, int readLength) {
        if (isEnabled()) {
            // Copies the first readLength samples so effects never write into the input array;
            // readLength larger than the input throws.
            short[] inputSamples = new short[readLength];
            System.arraycopy(auidoBuffer.input, 0, inputSamples, 0, readLength);
            short[] processedSamples = applyEffects(inputSamples, readLength);
            // When no effect ran, output points to the input array itself.
            auidoBuffer.output = processedSamples == null ? auidoBuffer.input: processedSamples;
            return true;
        }
        return false;
    }

    /**
     * 直接处理原始音频数据
     * 该函数根据配置决定是否应用噪声抑制、回声消除和自动增益控制，并返回处理后的音频样本。
     *
     * @param samples 输入音频样本数组
     * @param len 音频样本长度
     * @return 处理后的音频样本数组
     */
    public short[] processSamples(short[] samples, int len){
        if (isEnabled()) {
            // Returns null when all three config switches are off.
            short[] rawSamples = new short[len];
            System.arraycopy(samples, 0, rawSamples, 0, len);
            return applyEffects(rawSamples, len);
        }
        return null;
    }

    private short[] applyEffects(short[] inputSamples,int readLength) {
        short[] resultSamples = null;
        if (config.noiseSuppressionEnabled) {
            resultSamples = engine.applyNoiseSuppression(inputSamples,readLength);
        }
        if (config.echoCancellationEnabled) {
            // The noise suppressed result is passed as the far-end reference; it is null when
            // noise suppression is off.
            resultSamples = engine.applyEchoCancellation(inputSamples,resultSamples,readLength);
        }
        if (config.agcEnabled) {
            // Gain control takes the previous stage's result when there is one, otherwise the
            // copied input.
            short[] gcInputSamples = resultSamples != null? resultSamples : inputSamples;
            resultSamples =  engine.applyGainControl(gcInputSamples,readLength);
        }
        return resultSamples;
    }

    public void setSampleRate(int sampleRate) {
        engine.setSampleRate(sampleRate);
    }

    public void setGainRange(int minGain, int maxGain) {
        engine.setGainRange(minGain,maxGain);
    }

    public AudioParams getParams() {
        return engine.getParams();
    }

    public void release() {
        // The engine is released only if it finished initializing.
        if (engine.isInitialized()){
            engine.release();
        }
    }

    private boolean isEnabled() {
        return true;
    }
}
