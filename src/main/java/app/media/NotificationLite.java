package app.media;

import java.io.Serializable;

/**
 * Signals stored as plain objects in queues: a value is itself, completion is COMPLETE, an error
 * and a disposable are wrapped so they can be told apart from values.
 */
public enum NotificationLite {
    COMPLETE;

    public static final class ErrorNotification implements Serializable {
        private static final long serialVersionUID = -8759979445933046293L;
        public final Throwable e;

        public ErrorNotification(Throwable e) {
            this.e = e;
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + e + "]";
        }
    }

    public static final class DisposableNotification implements Serializable {
        private static final long serialVersionUID = -7482590109178395495L;
        public final Disposable upstream;

        public DisposableNotification(Disposable d) {
            this.upstream = d;
        }

        @Override
        public String toString() {
            return "NotificationLite.Disposable[" + upstream + "]";
        }
    }

    public static <T> Object next(T value) {
        return value;
    }

    public static Object complete() {
        return COMPLETE;
    }

    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    public static Object disposable(Disposable d) {
        return new DisposableNotification(d);
    }

    public static boolean isError(Object o) {
        return o instanceof ErrorNotification;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object o) {
        return (T) o;
    }

    /** Hands o to the observer; true when o was a terminal signal. */
    @SuppressWarnings("unchecked")
    public static <T> boolean acceptFull(Object o, Subscriber<? super T> observer) {
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).e);
            return true;
        } else if (o instanceof DisposableNotification) {
            observer.onSubscribe(((DisposableNotification) o).upstream);
            return false;
        }
        observer.onNext((T) o);
        return false;
    }

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
