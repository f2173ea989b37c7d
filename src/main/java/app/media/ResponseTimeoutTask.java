/*
 * Runnable that reports a response timeout. It builds a BaseError with codes 3 and 12295 and a
 * timeout message, passes it to the callback when one is set, and then always passes it to the OTA
 * adapter's error handler.
 */
package app.media;

public final class ResponseTimeoutTask implements Runnable {
    public final OtaDataManager.DataHandlerThread owner;
    public final ResultListener4 callback;

    public ResponseTimeoutTask(OtaDataManager.DataHandlerThread dataHandlerThread, ResultListener4 resultListener) {
        owner = dataHandlerThread;
        callback = resultListener;
    }

    @Override
    public final void run() {
        BaseError timeoutError = new BaseError(3, 12295, "waiting for response timeout.");
        if (callback != null) {
            callback.onError(timeoutError);
        }
        ((com.jieli.jl_bt_ota.impl.OooO00o) OtaDataManager.instance.otaAdapter).onError(timeoutError);
    }
}
