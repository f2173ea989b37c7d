package app.media;

/**
 * Guards the story and clip buttons against a second tap that follows the last accepted one too
 * soon.
 */
public final class ClickGuard {
    private static final long MIN_INTERVAL_MS = 500L;
    private static long lastClickTime;

    /** True when less than MIN_INTERVAL_MS has passed since the last accepted click. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
