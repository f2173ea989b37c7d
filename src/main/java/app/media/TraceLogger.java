package app.media;

/**
 * The logger calls the app makes: trace and error messages, with a name.
 */
public interface TraceLogger {
    String getName();

    boolean isTraceEnabled();

    void trace(String message);

    void trace(String format, Object arg);

    void trace(String format, Object arg1, Object arg2);

    void trace(String message, Throwable throwable);

    void error(String message);

    void error(String message, Throwable throwable);
}
