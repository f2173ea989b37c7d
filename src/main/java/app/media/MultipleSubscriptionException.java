package app.media;

/**
 * Reported when an observer is subscribed to more than one source.
 */
public final class MultipleSubscriptionException extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;

    public MultipleSubscriptionException(String message) {
        super(message);
    }
}
