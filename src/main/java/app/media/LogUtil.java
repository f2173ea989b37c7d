/*
 * Static logging helpers. Each one asks LogSettings.INSTANCE whether a level is loggable before
 * formatting the message and passing it to LogSettings.log, so formatting is skipped when the
 * level is off. The tag is the given class's simple name, except in logWarnThrowable.
 */
package app.media;

import android.util.Log;

public final class LogUtil {

    public static final LogSettings logger = LogSettings.INSTANCE;

    public static boolean isLoggable(int logLevel) {
        return logger.isLoggable(logLevel);
    }

    public static void logDebug(Class<?> tag, String format, Object value) {
        if (logger.isLoggable(Log.VERBOSE)) {
            // A null Locale means String.format applies no localization; level 2 equals
            // Log.VERBOSE.
            LogSettings.log(2, tag.getSimpleName(), String.format(null, format, new Object[]{value}));
        }
    }

    public static void logDebugPair(Class<?> tag, String format, Object val1, Object val2) {
        if (logger.isLoggable(Log.VERBOSE)) {
            LogSettings.log(2, tag.getSimpleName(), String.format(null, format, new Object[]{val1, val2}));
        }
    }

    public static void logDebugTriple(Class<?> tag, String format, Object val1, Object val2, Object val3) {
        if (logger.isLoggable(Log.VERBOSE)) {
            String message = String.format(null, format, new Object[]{val1, val2, val3});
            if (logger.isLoggable(Log.VERBOSE)) {
                LogSettings.log(2, tag.getSimpleName(), message);
            }
        }
    }

    public static void logError(Class<?> tag, String message) {
        if (logger.isLoggable(Log.ERROR)) {
            // Level 6 equals Log.ERROR, and the message is logged exactly as given, without
            // formatting.
            LogSettings.log(6, tag.getSimpleName(), message);
        }
    }

    public static void logWarnThrowable(Exception throwable, String format, Object... args) {
        if (logger.isLoggable(Log.WARN)) {
            String message = String.format(null, format, args);
            if (logger.isLoggable(Log.WARN)) {
                // Uses the fixed tag "BufferedDiskCache" and passes the exception along, so its
                // stack trace is logged with the message.
                LogSettings.log(Log.WARN, "BufferedDiskCache", message, throwable);
            }
        }
    }
}
