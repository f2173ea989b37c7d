/*
 * Reactive plugin helpers: one obtains a scheduler from a callable and rejects null, the other
 * routes errors that have no subscriber to the current thread's uncaught-exception handler.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.util.concurrent.Callable;

public final class RxPlugins {
    public static Scheduler requireScheduler(Callable<Scheduler> callable) {
        try {
            Object scheduler = callable.call();
            Checks.requireNonNull(scheduler, "Scheduler Callable result can't be null");
            return (Scheduler) scheduler;
        } catch (Throwable th) {
            // Any failure, including the null check's, leaves as a runtime exception.
            throw TerminationUtils.toRuntimeException(th);
        }
    }

    public static void reportUnhandledError(Throwable th) {
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(th instanceof OnErrorNotImplementedException) && !(th instanceof StateException) && !(th instanceof IllegalStateException) && !(th instanceof NullPointerException) && !(th instanceof IllegalArgumentException) && !(th instanceof CompositeException)) {
            th = new UndeliverableException(th);
        }
        th.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // A thread without its own handler returns its ThreadGroup here, so the error still
        // reaches a handler.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th);
    }

}
