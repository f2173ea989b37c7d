/*
 * Closeable channel with a settable int mode, ready and open checks, and a shutdown that may throw
 * IOException.
 */
package app.media;

import java.io.Closeable;
import java.io.IOException;

public interface StreamChannel extends Closeable {

    void setMode(int mode);

    boolean isReady();

    boolean isOpen();

    void shutdown() throws IOException;
}
