/*
 * Audio buffer that pairs an AudioBufFormat with a ByteBuffer and a timestamp. The copy
 * constructor assigns the source's references, so both frames share the same format and buffer
 * objects rather than duplicating them.
 */
package app.media;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;

public final class AudioFrame extends PooledBuffer {

    public AudioBufFormat format;

    public AudioFrame(AudioBufFormat format, ByteBuffer buffer, long pts) {
        this.format = format;
        this.buffer = buffer;
        this.timestamp = pts;
        state = 0;
    }

    public AudioFrame(AudioFrame source) {
        super(source);
        format = source.format;
        buffer = source.buffer;
        timestamp = source.timestamp;
        state = source.state;
    }
}
