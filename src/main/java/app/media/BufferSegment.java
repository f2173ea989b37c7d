/*
 * Packet that holds a ByteBuffer payload tagged with the FrameSink it came from. It can be built
 * fresh, copied from another segment, or made from a timestamp alone.
 */
package app.media;

import java.nio.ByteBuffer;

public final class BufferSegment extends RefCountedPacket {
    public  FrameSink source;

    public BufferSegment(FrameSink source, ByteBuffer data, long timestamp) {

        this.source = source;
        this.data = data;
        this.timestamp = timestamp;
        // The presentation time starts out equal to the capture timestamp.
        this.pts = timestamp;
    }

    public BufferSegment(BufferSegment other) {

        super(other);
        this.source = other.source;
        // The copy shares the same ByteBuffer object as the original, so changes made through
        // either segment are seen by both.
        this.data = other.data;
        this.timestamp = other.timestamp;
        this.pts = other.pts;
        this.state = other.state;
    }

    public BufferSegment(long timestamp) {
        super(timestamp);
    }

}
