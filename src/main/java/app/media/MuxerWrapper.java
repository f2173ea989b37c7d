package app.media;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;

/**
 * The MP4 muxer an export's encoders share: each encoder adds its track and calls tryStart; the muxer starts once
 * every track (video and audio) is in, and samples are written while startCount is above 0. Each encoder calls
 * finish when its stream has ended; the last one stops and releases the muxer.
 */
public final class MuxerWrapper implements Marker12 {
    private static final int TRACK_COUNT = 2;

    public final MediaMuxer mediaMuxer;
    public final Object sampleLock = new Object();
    public int startCount;
    private final String path;
    private int trackCount;
    private boolean started;

    public MuxerWrapper(String path) throws IOException {
        this.path = path;
        this.mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getPath() {
        return path;
    }

    public synchronized int addTrack(MediaFormat format) {
        trackCount++;
        return mediaMuxer.addTrack(format);
    }

    /** Counts the caller's track as ready; true when this call started the muxer (all tracks ready). */
    public synchronized boolean tryStart() {
        synchronized (sampleLock) {
            startCount++;
        }
        if (startCount == TRACK_COUNT && trackCount == TRACK_COUNT) {
            mediaMuxer.start();
            started = true;
            notifyAll();
            return true;
        }
        return false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** The caller's stream has ended; the last one to end stops and releases the muxer. */
    public synchronized void finish() {
        synchronized (sampleLock) {
            startCount--;
            if (startCount > 0) {
                return;
            }
        }
        if (started) {
            mediaMuxer.stop();
            started = false;
        }
        mediaMuxer.release();
    }
}
