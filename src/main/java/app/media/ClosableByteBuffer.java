package app.media;

import java.io.Closeable;

public interface ClosableByteBuffer extends Closeable {

  /** Gets a byte from the array at {@code index}. */
  byte getByte(int index);

  /** Gets the size of the byte array in bytes. */
  int size();

  /**
   * Copies size bytes, starting at srcIndex, into dst beginning at dstIndex.
   */
  void getBytes(int srcIndex, byte[] dst, int dstIndex, int size);

  /** Whether {@link #close} has been called. */
  boolean isClosed();

  long getAddress();

  /** Exception thrown by {@link ClosableByteBuffer} methods if {@link #close} has been called. */
  final class ClosedBufferException extends RuntimeException {
    public ClosedBufferException() {
      super("Invalid bytebuf. Already closed");
    }
  }
}
