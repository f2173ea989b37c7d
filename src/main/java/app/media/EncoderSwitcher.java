/*
 * Holds one audio encoder and swaps it between two encoder kinds while rewiring the queues around
 * it. switchEncoder detaches the current encoder from both queues, stops it and builds the
 * replacement. It then reapplies any stored callback and listener and attaches the new encoder
 * between audioSource's queue and videoSource's callback. Switching and getEncoder both run under
 * the object's lock.
 */
package app.media;

public final class EncoderSwitcher {

    public FrameSink callback;
    public BaseEncoder<AudioFrame, BufferSegment> encoder;
    public BaseEncoder.EncoderListener encoderListener;
    public int encoderType;
    public QueueHost<AudioFrame> audioSource;
    public QueueHost<BufferSegment> videoSource;

    public final synchronized BaseEncoder getEncoder() {
        return encoder;
    }

    public final synchronized void switchEncoder(int encoderType) {
        // Any requested type other than 2 becomes 3, so 0 or 5 both select the second kind. Asking
        // for the current type does nothing.
        int type = encoderType == 2 ? 2 : 3;
        if (type != this.encoderType) {
            // encoder, audioSource and videoSource must already be set before switching to a
            // different type.
            encoder.outputQueue.removeAllListeners(false);
            GifLibraryLoader tasks = audioSource.queue;
            tasks.removeAllListeners(false);
            encoder.stop();
            this.encoderType = type;
            if (type == 2) {
                AacEncoder aacEncoder = new AacEncoder();
                aacEncoder.bufferPool = new ByteBufferPool(16, 8192);
                encoder = aacEncoder;
            } else {
                encoder = new com.ksyun.media.streamer.encoder.AudioStreamEncoder();
            }
            FrameSink callback = this.callback;
            if (callback != null) {
                encoder.setCurrentFrame(callback);
            }
            BaseEncoder.EncoderListener listener = encoderListener;
            if (listener != null) {
                encoder.listener = listener;
            }
            GifLibraryLoader inputQueue = audioSource.queue;
            inputQueue.addListener(encoder.inputCallback);
            encoder.outputQueue.addListener(videoSource.callback);
        }
    }
}
