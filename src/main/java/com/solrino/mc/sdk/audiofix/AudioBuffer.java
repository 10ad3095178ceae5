/*
 * Holds one block: input is allocated at the given size, while output stays null until something
 * assigns the processed samples.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * A block of recorded 16-bit samples at a sample rate, and the samples after processing.
 */
public class AudioBuffer {

    public int sampleRate;
    public short[] input;
    public short[] output;

    public AudioBuffer(int sampleRate, int size) {
        this.sampleRate = sampleRate;
        this.input = new short[size];
    }
}
