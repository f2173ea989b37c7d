package app.media;

/**
 * Rules for a SubscriptionControl: CANCELLED marks a cancelled one; only positive requests count.
 */
public enum SubscriptionHelper implements SubscriptionControl {
    CANCELLED;

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }

    /** False, with next cancelled, when next is null or current is already set. */
    public static boolean validate(SubscriptionControl current, SubscriptionControl next) {
        if (next == null) {
            RxPlugins.reportUnhandledError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.cancel();
            RxPlugins.reportUnhandledError(new IllegalStateException("Subscription already set!"));
            return false;
        }
        return true;
    }

    public static boolean validate(long n) {
        if (n <= 0) {
            RxPlugins.reportUnhandledError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }
}
