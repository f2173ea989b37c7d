/*
 * A StatusSource callback that only keeps a reference to a LiveStreamer.
 */
package app.media;

public final class ForwardingCallback implements StatusSource.Callback {
    public final LiveStreamer target;

    public ForwardingCallback(LiveStreamer liveStreamer) {
        this.target = liveStreamer;
    }
}
