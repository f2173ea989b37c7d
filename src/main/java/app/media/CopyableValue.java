/*
 * A RefCountedPacket that carries a VideoParams extra. The copy constructor starts from the
 * superclass copy and then copies extra, data, timestamp, pts and state, so both objects share the
 * same extra.
 */
package app.media;

public final class CopyableValue extends RefCountedPacket {
    public VideoParams extra;

    public CopyableValue(long value) {
        super(value);
    }

    public CopyableValue() {
    }

    public CopyableValue(CopyableValue videoPacket) {
        super(videoPacket);
        this.extra = videoPacket.extra;
        this.data = videoPacket.data;
        this.timestamp = videoPacket.timestamp;
        this.pts = videoPacket.pts;
        this.state = videoPacket.state;
    }
}
