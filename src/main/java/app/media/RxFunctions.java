package app.media;

import io.reactivex.exceptions.OnErrorNotImplementedException;

/**
 * Shared do-nothing and error-reporting callbacks.
 */
public final class RxFunctions {
    private RxFunctions() {
    }

    public static final Runnable EMPTY_RUNNABLE = new Runnable() {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    };

    /** Reports the error as it is. */
    public static final Callback3<Throwable> ERROR_CONSUMER = new Callback3<Throwable>() {
        @Override
        public void accept(Throwable error) {
            RxPlugins.reportUnhandledError(error);
        }
    };

    /** Stands where the caller gave no error callback: the error is reported as not handled. */
    public static final ErrorMissingConsumer ON_ERROR_MISSING = new ErrorMissingConsumer();

    public static final class ErrorMissingConsumer implements Callback3<Throwable> {
        @Override
        public void accept(Throwable error) {
            RxPlugins.reportUnhandledError(new OnErrorNotImplementedException(error));
        }
    }
}
