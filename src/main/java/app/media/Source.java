/*
 * A closeable byte source that reads up to byteCount bytes into an okio Buffer and exposes a
 * Timeout.
 */
package app.media;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
  long read(Buffer sink, long byteCount) throws IOException;

  Timeout timeout();
}
