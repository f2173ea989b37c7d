/*
 * Closes resources and logs any IOException from close instead of throwing it. A null argument is
 * ignored.
 */
package app.media;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class IoUtils {
    public static final Logger LOGGER = Logger.getLogger(IoUtils.class.getName());

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Level level = Level.WARNING;
                LOGGER.log(level, "IOException thrown while closing Closeable.", e);
            }
        }
    }

    /**
     * Despite its name, this delegates to closeQuietly, so a failed close is logged rather than
     * thrown.
     */
    public static void closeStreamOrThrow(InputStream stream) {
        closeQuietly(stream);
    }

}
