package app.media;

/**
 * An audio encode format: the codec (mode, 256 is AAC), its profile (codecId: 4 HE-AAC, 28 HE-AAC
 * v2), the sample layout and bitrate, and once the encoder has started, its codec config (format).
 */
public class FrameSink {
    public int mode;
    public int codecId;
    public int sampleFormat;
    public int sampleRate;
    public int channels;
    public int bitrate;
    public Object format;

    public FrameSink() {
    }

    public FrameSink(FrameSink other) {
        this.mode = other.mode;
        this.codecId = other.codecId;
        this.sampleFormat = other.sampleFormat;
        this.sampleRate = other.sampleRate;
        this.channels = other.channels;
        this.bitrate = other.bitrate;
        this.format = other.format;
    }
}
