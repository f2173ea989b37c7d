/*
 * Wraps a MediaMuxer that writes MPEG-4 to outputPath, alongside the track indices, the started
 * and stopped flags, and two source references. The constructor throws IOException when the muxer
 * cannot be created.
 */
package app.media;

import android.media.MediaMuxer;

import java.io.IOException;

public final class MediaMuxerWrapper {

    public int audioTrackIndex;
    public int videoTrackIndex;
    public boolean muxerStarted;
    public final MediaMuxer muxer;
    public boolean stopped;
    public AvcVideoEncoder audioTrackSource;
    public AudioRecorder4 videoTrackSource;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        this.audioTrackIndex = 0;
        this.videoTrackIndex = 0;
        this.muxerStarted = false;
        this.stopped = false;
    }
}
