package app.media;

/**
 * One signal as a value: an item, an error or completion (value null), as materialize emits them.
 */
public final class Notification2<T> {
    public static final Notification2<Object> COMPLETE = new Notification2<Object>(null);

    /** The item, a NotificationLite error, or null for completion. */
    public final Object value;

    public Notification2(Object value) {
        this.value = value;
    }

    public boolean isOnNext() {
        Object o = value;
        return o != null && !NotificationLite.isError(o);
    }

    public Throwable getError() {
        Object o = value;
        if (NotificationLite.isError(o)) {
            return ((NotificationLite.ErrorNotification) o).e;
        }
        return null;
    }
}
