package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers to perform atomic termination.
 */
public final class TerminationUtils {
    /**
     * Sentinel compared by identity. Once a field holds it, addThrowable refuses every further
     * error.
     */
    public static final NoFurtherExceptions TERMINATED = new NoFurtherExceptions();

    /**
     * Swaps in TERMINATED and returns the previous value: null if there was no error, the
     * accumulated error, or TERMINATED if already terminated. The get() check skips a write when
     * already terminated.
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> field) {
        Throwable current = field.get();
        if (current != TERMINATED) {
            current = field.getAndSet(TERMINATED);
        }
        return current;
    }

    /**
     * Adds the throwable to the given atomic and returns true if the operation succeeded,
     * or false if the field contains the {@link #TERMINATED} exception.
     *
     * @param field     the target field to atomically add the throwable to
     * @param throwable the throwable to add
     * @return true if the throwable was added successfully
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> field, Throwable throwable) {
        // CAS retry loop. If another thread changes the field between get and compareAndSet, it
        // rereads and recombines, so no throwable is lost.
        for (; ; ) {
            Throwable current = field.get();

            if (current == TERMINATED) {
                return false;
            }

            // A second error wraps both in a CompositeException; later ones nest the previous
            // composite.
            Throwable next = current == null ? throwable : new CompositeException(current, throwable);

            if (field.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    public static String timeoutMessage(long time, TimeUnit unit) {
        // Example: (5, SECONDS) gives "The source did not signal an event for 5 seconds and has
        // been terminated."
        return "The source did not signal an event for " + time + " "
                + unit.toString().toLowerCase()
                + " and has been terminated.";
    }


    /**
     * Rethrow a Throwable if it is an Error, return it if it is a RuntimeException,
     * or wrap it into a RuntimeException instance otherwise.
     *
     * @param e the throwable instance to rethrow or wrap
     * @return the RuntimeException to throw
     */
    public static RuntimeException toRuntimeException(Throwable e) {
        if (e instanceof Error) {
            throw (Error) e;
        }
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        return new RuntimeException(e);
    }

    /**
     * A singleton exception indicating that further exceptions should be
     * dropped because the sequence has terminated.
     */
    public static final class NoFurtherExceptions extends Throwable {
        private static final long serialVersionUID = -4649703670690200604L;

        public NoFurtherExceptions() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
