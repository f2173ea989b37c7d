package app.media;

/**
 * The one instance StatusBarHelper creates before it picks a notch helper for API 26 and later.
 */
public final class NotchManager {
    public static volatile NotchManager instance;
}
