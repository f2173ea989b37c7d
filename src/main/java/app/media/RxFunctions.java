package app.media;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

    /** Makes a new ArrayList of the given capacity for each call. */
    public static final class ArrayListSupplier<T> implements Callable<List<T>> {
        public final int capacity;

        public ArrayListSupplier(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public List<T> call() {
            return new ArrayList<T>(capacity);
        }
    }

    /** Maps every value to the one given. */
    public static final class ValueMapper<T, U> implements Transformer2<T, U> {
        public final U value;

        public ValueMapper(U value) {
            this.value = value;
        }

        @Override
        public U apply(T t) {
            return value;
        }
    }
}
