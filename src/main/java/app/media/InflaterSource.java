package app.media;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * This source uses {@link Inflater} to decompress a {@link Source}.
 */
public final class InflaterSource implements Source {
  public final ByteSource source;
  public final Inflater inflater;

  public int pendingBytes; // When non-zero, bytes have been excluded from the source buffer.
  public boolean closed;

  public InflaterSource(BufferedByteSource source, Inflater inflater) {
    this.source = source;
    this.inflater = inflater;
  }

  /**
   * Returns the number of bytes inflated, or -1 once the stream finishes or needs a dictionary.
   * EOFException means the source ended first.
   */
  @Override public final long read(Buffer2 sink, long byteCount) throws IOException {
    if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    if (closed) throw new IllegalStateException("closed");
    if (byteCount == 0) return 0;

    while (true) {
      boolean sourceExhausted = refill();

      // Decompress the inflater's compressed data into the sink.
      try {
        ByteSegment tail = sink.writableSegment(1);
        // Inflates into the tail segment's free room, at most byteCount: a limit of 8000 leaves 192 bytes.
        int toRead = (int) Math.min(byteCount, 8192 - tail.limit);
        int bytesInflated = inflater.inflate(tail.data, tail.limit, toRead);
        if (bytesInflated > 0) {
          tail.limit += bytesInflated;
          sink.size += bytesInflated;
          return bytesInflated;
        }
        if (inflater.finished() || inflater.needsDictionary()) {
          releaseBytesAfterInflate();  // Eagerly release bytes of a finished deflate stream.
          if (tail.pos == tail.limit) {
            // We allocated a tail segment, but didn't end up needing it. Recycle!
            sink.head = tail.pop();
            SegmentPool.recycle(tail);
          }
          return -1;
        }
        // Nothing was inflated, more input is needed, and the source is empty.
        if (sourceExhausted) {
          throw new EOFException("source exhausted prematurely");
        }
      } catch (DataFormatException e) {
        throw new IOException(e);
      }
    }
  }

  // it's okay to return false even if there's more data; we're just conservative here.
  boolean refill() throws IOException {
    // Returns true only when the inflater needs input and the source has none.
    if (!inflater.needsInput()) return false;

    releaseBytesAfterInflate(); // Eagerly release bytes from an overflowing inflater.
    // After the release, the inflater must hold no unconsumed input, or pendingBytes would be
    // miscounted.
    if (inflater.getRemaining() != 0) throw new IllegalStateException("?");

    if (source.exhausted()) return true;

    // Assign buffer bytes to the inflater.
    ByteSegment head = source.buffer().head;
    // Only the head segment goes to the inflater, without copying; its bytes stay in the source
    // until they are skipped.
    pendingBytes = head.limit - head.pos;
    inflater.setInput(head.data, head.pos, pendingBytes);

    return false;
  }

  private void releaseBytesAfterInflate() throws IOException {
    if (pendingBytes == 0) return;

    // Skips only what was consumed: 100 pending with 30 remaining skips 70 and leaves 30.
    int toRelease = pendingBytes - inflater.getRemaining();
    pendingBytes -= toRelease;
    source.skip(toRelease);
  }

  @Override public final Timeout timeout() {
    return source.timeout();
  }

  @Override public final void close() throws IOException {
    // Repeat calls do nothing; the inflater ends before the source closes.
    if (closed) return;
    inflater.end();
    closed = true;
    source.close();
  }
}
