package app.media;

import android.util.Log;

/**
 * The video kit's log: each line goes to android.util.Log under its tag. currentLevel says how much the
 * kit writes; at Detail the per-frame lines are written too.
 */
public final class Logger4 {

    public enum Level { None, Error, Info, Debug, Detail }

    public static Level currentLevel = Level.Debug;

    private Logger4() {
    }

    public static void log(int priority, String tag, String msg) {
        if (currentLevel == Level.None || (priority < Log.ERROR && currentLevel == Level.Error)
                || (priority < Log.INFO && currentLevel == Level.Info)
                || (priority < Log.DEBUG && currentLevel == Level.Debug)) {
            return;
        }
        Log.println(priority, tag, msg == null ? "null" : msg);
    }

    public static void log(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Throwable e) {
        log(Log.ERROR, tag, Log.getStackTraceString(e));
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }
}
