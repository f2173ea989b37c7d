/*
 * Describes one item of a fetch request: its id, parent request, level, priority, state and value,
 * and lets a listener be set.
 */
package app.media;

public interface MediaItem {
    boolean isActive();

    boolean isReady();

    void setListener(EmptyCallback callback);

    FetchRequest.RequestLevel getType();

    String getId();

    FetchRequest getParent();

    Priority getSource();

    Logger3 getState();

    Object getValue();
}
