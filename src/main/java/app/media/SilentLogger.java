package app.media;

/**
 * A logger that drops everything; used where logging is switched off.
 */
public final class SilentLogger implements TraceLogger {
    public static final SilentLogger NOP_LOGGER = new SilentLogger();

    @Override
    public String getName() {
        return "NOP";
    }

    @Override
    public boolean isTraceEnabled() {
        return false;
    }

    @Override
    public void trace(String message) {
    }

    @Override
    public void trace(String format, Object arg) {
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
    }

    @Override
    public void trace(String message, Throwable throwable) {
    }

    @Override
    public void error(String message) {
    }

    @Override
    public void error(String message, Throwable throwable) {
    }
}
