/*
 * Callback for a ready data buffer and for a received move-direction event.
 */
package app.media;

public interface DataCallback {

    void onBufferReady(byte[] data);

    void onEventReceived(Base.MoveDirection direction);
}
