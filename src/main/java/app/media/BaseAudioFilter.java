package app.media;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;

/**
 * An audio filter on the streamer's graph: a format reaching callback goes through configure and a
 * frame through processSamples, and each result is handed on through queue. A terminal disconnect
 * releases the filter.
 */
public abstract class BaseAudioFilter {
    public final GifLibraryLoader queue = new GifLibraryLoader(1);

    public final ListenerRegistry<AudioFrame> callback = new ListenerRegistry<AudioFrame>() {
        @Override
        public void onResult(Object format) {
            AudioBufFormat out = configure((AudioBufFormat) format);
            if (out != null) {
                queue.publish(out);
            }
        }

        @Override
        public void onSuccess(AudioFrame frame) {
            // A frame without samples (a format or end marker) passes through unfiltered.
            queue.dispatch(frame.buffer != null ? processSamples(frame) : frame);
        }

        @Override
        public void onAllListenersRemoved(boolean terminal) {
            if (terminal) {
                queue.removeAllListeners(true);
                release();
            }
        }
    };

    public abstract void onSeek(long timestamp, boolean flag);

    public abstract int processBuffer(ByteBuffer buffer, int size);

    public abstract AudioFrame processSamples(AudioFrame frame);

    public abstract AudioBufFormat configure(AudioBufFormat format);

    public abstract void release();

    public abstract long getDelay();
}
