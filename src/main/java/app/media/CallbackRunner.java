package app.media;

/**
 * Posted by OtaDataManager once a command that expects no answer is written: the callback hears
 * that it completed, with no response command.
 */
public final class CallbackRunner implements Runnable {
    public final ResultListener4 callback;

    public CallbackRunner(ResultListener4 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResponse(null);
    }
}
