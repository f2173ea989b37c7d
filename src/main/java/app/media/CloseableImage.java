/*
 * Base for images that are released through close(). Subclasses report their closed state and byte
 * count, and finalization closes any image still open, logging it first.
 */
package app.media;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable, Dimensions {

  @Override
  public abstract void close();

  public Flag getSourceType() {
    return DecodeConfig.DEFAULT;
  }

  public abstract boolean isClosed();

  public abstract int getByteCount();

  @Override
  public final void finalize() throws Throwable {
    if (isClosed()) {
      return;
    }
    Object[] args = {getClass().getSimpleName(), Integer.valueOf(System.identityHashCode(this))};
    if (LogUtil.logger.isLoggable(5)) {
      LogSettings.log(5, "CloseableImage", String.format(null, "finalize: %s %x still open.", args));
    }
    // The finally block runs super.finalize() even when close() throws.
    try {
      close();
    } finally {
      super.finalize();
    }
  }
}
