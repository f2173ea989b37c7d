package app.media;

/**
 * Runs on the encoder's main handler: tells the encoder's listener, if one is set, of an error code
 * from the encode thread.
 */
public final class TaskRunnable5 implements Runnable {
    public final BaseEncoder encoder;
    public final int code;

    public TaskRunnable5(BaseEncoder encoder, int code) {
        this.encoder = encoder;
        this.code = code;
    }

    @Override
    public final void run() {
        BaseEncoder.EncoderListener listener = this.encoder.listener;
        if (listener != null) {
            listener.onError(this.encoder, this.code);
        }
    }
}
