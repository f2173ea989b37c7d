/*
 * A runnable that reports a stream failure with its code. It then forwards a stream error to the
 * streamer listener when both the callback and the listener are set.
 */
package app.media;

public final class StatusCallbackRunnable implements Runnable {
    public final StatusSource listener;
    public final int code;

    public StatusCallbackRunnable(StatusSource source, int code) {
        this.listener = source;
        this.code = code;
    }

    @Override
    public final void run() {
        StreamStatsReporter.getInstance().reportStreamFail(this.code, 1);
        int code = this.code;
        StatusSource.Callback status = this.listener.callback;
        if (status != null) {
            // The callback must be a ForwardingCallback, or the cast throws ClassCastException.
            ForwardingCallback forwarding = (ForwardingCallback) status;
            // Only -2003 passes through unchanged. Any other code, for example -2001, is reported
            // to the listener as -2005.
            int streamErrorCode = code == -2003 ? -2003 : -2005;
            LiveStreamer.StreamerListener streamerListener = forwarding.target.listener;
            if (streamerListener != null) {
                streamerListener.onError(streamErrorCode);
            }
        }
    }
}
