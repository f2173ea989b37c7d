/*
 * Logging contract: tagged info and warning messages, messages carrying field maps or throwables,
 * events tied to a fetch request with a flag, and a per-tag isEnabled check.
 */
package app.media;

import java.util.Map;

public interface Logger3 {
    void logDebug(String message);

    void logObject(FetchRequest request, Object value, String message, boolean flag);

    void logEvent(FetchRequest request, String message, boolean flag);

    void logException(FetchRequest request, String message, Throwable throwable, boolean flag);

    void logFlagged(String tag, String message, boolean flag);

    void logInfo(String tag, String message);

    void logMessage(String message);

    void logWarning(String tag, String message);

    void logWithFields(String tag, String message, Map fields);

    void logWithThrowable(String tag, String message, Throwable throwable, Map fields);

    boolean isEnabled(String tag);
}
