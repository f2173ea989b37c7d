package app.media;

/**
 * 数据容器: the window now in front (WindowChangeDetectingService)
 */
public final class TrackerWindowEvent{
    /**
     * The package and activity class of the window now in front; both stay null until assigned.
     */
    public String packageName;
    public String className;
}
