package app.media;

/** Streaming callbacks a LiveStreamer's listener may implement. */
public final class StreamController {
    /** Told when the stream fails: -2003 or -2005 (StatusCallbackRunnable). */
    public interface ErrorListener {
        void onError(int errorCode);
    }
}
