package app.media;

import java.nio.ByteBuffer;

/**
 * An audio input read in 16-bit PCM buffers.
 */
public interface AudioSource {
    int start();

    int read(ByteBuffer buffer, int size);

    int stop();

    void release();

    long getTimeUs();

    void resetGain();

    void disablePulse();
}
