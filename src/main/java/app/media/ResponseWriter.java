/*
 * Holds an OutgoingStream and a ResponseBodyWriter built on that same stream and this object's own
 * SessionLock.
 */
package app.media;

public final class ResponseWriter implements TagInterface {
    public final SessionLock lock = new SessionLock();
    public OutgoingStream owner;
    public ResponseBodyWriter bodyWriter;

    public ResponseWriter(FrameCache cache, OutgoingStream marker) {
        this.owner = marker;
        this.bodyWriter = new ResponseBodyWriter(marker, this.lock);
    }
}
