package app.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A request logger that hands every call on to each logger of a set, in the set's order.
 */
public final class ListenerSet implements Logger3 {
    public final List<Logger3> loggers;

    public ListenerSet(Collection<? extends Logger3> loggers) {
        this.loggers = new ArrayList<>(loggers);
    }

    public ListenerSet(Logger3... loggers) {
        this(Arrays.asList(loggers));
    }

    @Override
    public void logDebug(String message) {
        for (Logger3 logger : loggers) logger.logDebug(message);
    }

    @Override
    public void logObject(FetchRequest request, Object value, String message, boolean flag) {
        for (Logger3 logger : loggers) logger.logObject(request, value, message, flag);
    }

    @Override
    public void logEvent(FetchRequest request, String message, boolean flag) {
        for (Logger3 logger : loggers) logger.logEvent(request, message, flag);
    }

    @Override
    public void logException(FetchRequest request, String message, Throwable throwable, boolean flag) {
        for (Logger3 logger : loggers) logger.logException(request, message, throwable, flag);
    }

    @Override
    public void logFlagged(String tag, String message, boolean flag) {
        for (Logger3 logger : loggers) logger.logFlagged(tag, message, flag);
    }

    @Override
    public void logInfo(String tag, String message) {
        for (Logger3 logger : loggers) logger.logInfo(tag, message);
    }

    @Override
    public void logMessage(String message) {
        for (Logger3 logger : loggers) logger.logMessage(message);
    }

    @Override
    public void logWarning(String tag, String message) {
        for (Logger3 logger : loggers) logger.logWarning(tag, message);
    }

    @Override
    public void logWithFields(String tag, String message, Map fields) {
        for (Logger3 logger : loggers) logger.logWithFields(tag, message, fields);
    }

    @Override
    public void logWithThrowable(String tag, String message, Throwable throwable, Map fields) {
        for (Logger3 logger : loggers) logger.logWithThrowable(tag, message, throwable, fields);
    }

    /** True when any logger of the set is. */
    @Override
    public boolean isEnabled(String tag) {
        for (Logger3 logger : loggers) {
            if (logger.isEnabled(tag)) return true;
        }
        return false;
    }
}
