package app.media;

/**
 * The audio encoder's format (BaseEncoder.setCurrentFrame, AudioStreamEncoder): codec mode, sample
 * rate, bit rate, channel count and codec id; format holds the codec config packet once the encoder
 * has given one (as VideoParams.timestampUs does for video).
 */
public final class FrameSink {
    public int mode;
    public int sampleRate;
    public int bitrate;
    public int channels;
    public int codecId;
    public long format;

    public FrameSink() {
    }

    public FrameSink(FrameSink other) {
        this.mode = other.mode;
        this.sampleRate = other.sampleRate;
        this.bitrate = other.bitrate;
        this.channels = other.channels;
        this.codecId = other.codecId;
        this.format = other.format;
    }
}
