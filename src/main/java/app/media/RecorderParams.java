/*
 * Mutable settings for one media recording: container format and extension, audio and video
 * sources, codecs, bitrates, sample rate, channels, frame and capture rates, frame size and an
 * optional surface. toString prints one labelled field per line.
 */
package app.media;

import android.view.Surface;

public final class RecorderParams {
    public int fileFormat;
    public int videoCodec;
    public int audioCodec;
    public boolean videoEnabled;
    public boolean audioEnabled;

    public int audioSource;

    public int audioChannels;
    public int audioBitrate;
    public int audioSampleRate;

    /**
     * Kept as a double, unlike videoFrameRate, so the capture rate can be fractional.
     */
    public double videoCaptureRate;
    public int videoFrameRate;

    public int videoBitRate;
    public int videoWidth;
    public int videoHeight;

    public String fileExtension;
    public int videoSource;
    public Surface surface;

    public RecorderParams() {
        fileExtension = "mp4";
    }

    // Leaves every field at its default value, including fileExtension.
    public RecorderParams(int unused) {
    }

    @Override
    public final String toString() {
        // Starts with a newline so the block begins on its own line when appended to other text.
        return "\n" + "AudioSource:        " + this.audioSource + "\n" + "VideoSource:        "
                + this.videoSource + "\n" + "FileFormat:         " + this.fileFormat + "\n"
                + "FileExtension:         " + this.fileExtension + "\n" + "AudioCodec:         "
                + this.audioCodec + "\n" + "AudioChannels:      " + this.audioChannels + "\n"
                + "AudioBitrate:       " + this.audioBitrate + "\n" + "AudioSampleRate:    "
                + this.audioSampleRate + "\n" + "VideoCodec:         " + this.videoCodec + "\n"
                + "VideoFrameRate:     " + this.videoFrameRate + "\n" + "VideoCaptureRate:   "
                + this.videoCaptureRate + "\n" + "VideoBitRate:       " + this.videoBitRate + "\n"
                + "VideoWidth:         " + this.videoWidth + "\n" + "VideoHeight:        "
                + this.videoHeight;
    }
}
