package app.media;

/**
 * Read accessors for a fetch item plus a single listener setter.
 */
public interface MediaItem {
    boolean isActive();

    boolean isReady();

    void setListener(EmptyCallback callback);

    FetchRequest.RequestType getType();

    String getId();

    FetchRequest getParent();

    MediaSource getSource();

    Logger3 getState();

    Object getValue();
}
