package app.media;

/**
 * The camera preview as a source of frames.
 */
public interface PreviewSource {
    /**
     * Handed each preview frame with its pixel format.
     */
    interface FrameListener {
        void onPreviewFrame(byte[] data, ImageFormat format);
    }
}
