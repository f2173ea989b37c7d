package com.aldetro.svkit.middle;

import androidx.annotation.Keep;

@Keep
public class MediaInfo {

    public int format;
    public int width;// video width
    public int height;// video height
    public long duration;
    public long startTime;
    public long bitrate;
    public long frameCount;// number of video frames
    public double fps;// frame rate of the video stream
    public int rotate;
    public int sampleBits;// bits in per sample
    public int sampleRate;
    public int channels;// number of audio channels

}
