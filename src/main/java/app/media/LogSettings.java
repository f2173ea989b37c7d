package app.media;

import android.util.Log;

/**
 * The image code's log switch: messages below {@link #level} are dropped, the rest go to
 * android.util.Log.
 */
public final class LogSettings {
    public static final LogSettings INSTANCE = new LogSettings();
    public static int level = Log.WARN;

    public boolean isLoggable(int priority) {
        return level <= priority;
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(t));
    }
}
