/*
 * Holds the settings for one capture: the codec, file name, output file and Marker4 listener are
 * public mutable fields that the caller sets, while the sampling rate, channel count and bitrate
 * are fixed constants that only show up in toString.
 */
package app.media;

import java.io.File;

public final class CaptureConfig {

    private static final int samplingRate   = 44100;
    private static final int channelCount   = 12;
    private static final int bitrate        = 64000;

    public String codec;
    public String fileName;
    public File outputFile;

    public Marker4 listener;

    public CaptureConfig() {}

    @Override public String toString() {
        return "CaptureConfig{"
                + "codec='" + codec + '\''
                + ", fileName='" + fileName + '\''
                + ", outputFile=" + outputFile
                + ", samplingRate=" + samplingRate
                + ", channelCount=" + channelCount
                + ", bitrate=" + bitrate
                + ", listener=" + listener
                + '}';
    }
}
