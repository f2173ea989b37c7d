package app.media;

import java.util.concurrent.Future;

/**
 * Cancels a download not yet finished when its request is cancelled.
 */
public final class FutureCanceller extends EmptyCallback {
    public final Future<?> future;
    public final FetchCallback.Listener listener;

    public FutureCanceller(Future<?> future, FetchCallback.Listener listener) {
        this.future = future;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        future.cancel(false);
    }
}
