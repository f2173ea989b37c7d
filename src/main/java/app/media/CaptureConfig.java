package app.media;

import java.io.File;

public final class CaptureConfig {

    /**
     * The audio values are fixed constants. They appear in toString, but no instance can change
     * them.
     */
    private static final int samplingRate   = 44100;
    private static final int channelCount   = 12;
    private static final int bitrate        = 64000;

    public String mode;
    public String name;
    public File file;

    public Marker4 captureCallback;

    public CaptureConfig() {}

    @Override public String toString() {
        return "CaptureConfig{"
                + "mode='" + mode + '\''
                + ", name='" + name + '\''
                + ", file=" + file
                + ", samplingRate=" + samplingRate
                + ", channelCount=" + channelCount
                + ", bitrate=" + bitrate
                + ", captureCallback=" + captureCallback
                + '}';
    }
}
