/*
 * A plain settings holder whose three fix flags start false, so a fresh config asks for no fixes
 * at any rate.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * Which audio fixes are on, for recordings at a sample rate.
 */
public class AudioFixConfig {

    public int sampleRate;
    public boolean noiseSuppressionEnabled;
    public boolean agcEnabled;
    public boolean echoCancellationEnabled;

    public AudioFixConfig(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
