package app.media;

/**
 * 数据容器
 */
public final class TrackerWindowEvent{
    /**
     * Mutable pair of strings with no checks; both stay null until assigned.
     */
    public String first;
    public String second;
}
