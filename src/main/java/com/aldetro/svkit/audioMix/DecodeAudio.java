/*
 * Holds the path of a raw audio file with its sample rate, channel count and sample format.
 * AudioGenerator reads these values to write matching silence, and fills them from defaults when
 * it creates a new file. The no-argument constructor leaves the path null and the numbers at zero
 * until the setters run.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

@Keep
public class DecodeAudio {
    private String filepath;
    private int sampleRate;
    private int channels;
    /**
     * A format code, which AudioGenerator turns into bytes per sample through
     * AudioEditUtil.getBytesPerSample.
     */
    private int sampleFmt;

    public DecodeAudio() { }

    public DecodeAudio(String filepath, int sampleRate, int channels, int sampleFmt) {
        this.filepath = filepath;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.sampleFmt = sampleFmt;
    }

    public int getChannels() {
        return channels;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getSampleFmt() {
        return sampleFmt;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setSampleFmt(int sampleFmt) {
        this.sampleFmt = sampleFmt;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
