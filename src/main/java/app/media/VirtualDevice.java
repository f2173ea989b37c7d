package app.media;

/**
 * An encoder output that does not end the drain when it comes as the forced end of stream
 * (CodecEncoder.drainOutput); CopyableValue and BufferSegment are not.
 */
public interface VirtualDevice {
}
