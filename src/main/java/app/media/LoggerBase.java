/*
 * Abstract SLF4J-style logger that leaves the plain trace, debug, info, warn and error methods and
 * their level checks to subclasses, and implements every Marker overload by discarding the marker
 * and calling the matching plain method. A subclass therefore only has to supply the marker-free
 * methods; marker-based filtering never happens at this level.
 */
package app.media;

import org.slf4j.Marker;

public abstract class LoggerBase extends BaseLogger {
    /**
     * Fixed serial version so serialized loggers stay compatible as long as the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 9044267456635152283L;

    /**
     * Each level has the same five abstract forms: plain message, one argument, two arguments,
     * message with throwable, and varargs; subclasses decide formatting and output.
     */
    @Override
    public abstract boolean isTraceEnabled();

    @Override
    public abstract void trace(String msg);

    @Override
    public abstract void trace(String format, Object arg);

    @Override
    public abstract void trace(String format, Object arg1, Object arg2);

    @Override
    public abstract void trace(String msg, Throwable t);

    /**
     * Varargs form takes any number of arguments, so a subclass can route the one- and
     * two-argument forms here if it wants a single formatting path.
     */
    @Override
    public abstract void trace(String format, Object... argArray);

    @Override
    public abstract boolean isDebugEnabled();

    @Override
    public abstract void debug(String msg);

    @Override
    public abstract void debug(String format, Object arg);

    @Override
    public abstract void debug(String format, Object arg1, Object arg2);

    @Override
    public abstract void debug(String msg, Throwable t);

    @Override
    public abstract void debug(String format, Object... argArray);

    @Override
    public abstract boolean isInfoEnabled();

    @Override
    public abstract void info(String msg);

    @Override
    public abstract void info(String format, Object arg);

    @Override
    public abstract void info(String format, Object arg1, Object arg2);

    @Override
    public abstract void info(String msg, Throwable t);

    @Override
    public abstract void info(String format, Object... argArray);

    @Override
    public abstract boolean isWarnEnabled();

    @Override
    public abstract void warn(String msg);

    @Override
    public abstract void warn(String format, Object arg);

    @Override
    public abstract void warn(String format, Object arg1, Object arg2);

    @Override
    public abstract void warn(String msg, Throwable t);

    @Override
    public abstract void warn(String format, Object... argArray);

    @Override
    public abstract boolean isErrorEnabled();

    @Override
    public abstract void error(String msg);

    @Override
    public abstract void error(String format, Object arg);

    @Override
    public abstract void error(String format, Object arg1, Object arg2);

    @Override
    public abstract void error(String msg, Throwable t);

    @Override
    public abstract void error(String format, Object... argArray);

    /**
     * Prints the concrete class name followed by the logger name from getName, e.g.
     * "com.x.MyLogger(app.media)".
     */
    @Override
    public String toString() {
        return getClass().getName() + "(" + getName() + ")";
    }

    @Override
    public boolean isTraceEnabled(Marker marker) {
        // The marker is ignored: whether trace is enabled depends only on the subclass's plain
        // check, so any marker gives the same answer as no marker.
        return LoggerBase.this.isTraceEnabled();
    }

    @Override
    public void trace(Marker marker, String msg) {
          // Marker dropped here, as in every overload below; the call lands in the subclass's
          // plain trace method.
          LoggerBase.this.trace(msg);
    }

    @Override
    public void trace(Marker marker, String format, Object arg) {
           LoggerBase.this.trace(format, arg);
    }

    @Override
    public void trace(Marker marker, String format, Object arg1, Object arg2) {
           LoggerBase.this.trace(format, arg1, arg2);
    }

    @Override
    public void trace(Marker marker, String msg, Throwable t) {
          LoggerBase.this.trace(msg, t);
    }

    @Override
    public void trace(Marker marker, String format, Object... argArray) {
          // Passes the varargs array on unchanged, so the subclass sees exactly the arguments the
          // caller gave.
          LoggerBase.this.trace(format, argArray);
    }

    @Override
    public boolean isDebugEnabled(Marker marker) {
        // Same rule for debug: marker ignored, result from isDebugEnabled alone.
        return LoggerBase.this.isDebugEnabled();
    }

    @Override
    public void debug(Marker marker, String msg) {
        LoggerBase.this.debug(msg);
    }

    @Override
    public void debug(Marker marker, String format, Object arg) {
         LoggerBase.this.debug(format, arg);
    }

    @Override
    public void debug(Marker marker, String format, Object arg1, Object arg2) {
        LoggerBase.this.debug(format, arg1, arg2);
    }

    @Override
    public void debug(Marker marker, String msg, Throwable t) {
        // The throwable goes through untouched, so stack trace output is up to the subclass's
        // debug(String, Throwable).
        LoggerBase.this.debug(msg, t);
    }

    @Override
    public void debug(Marker marker, String format, Object... argArray) {
        LoggerBase.this.debug(format, argArray);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {

        // Info enablement ignores the marker as well.
        return LoggerBase.this.isInfoEnabled();
    }

    @Override
    public void info(Marker marker, String msg) {
        LoggerBase.this.info(msg);
    }

    @Override
    public void info(Marker marker, String format, Object arg) {
        LoggerBase.this.info(format, arg);
    }

    @Override
    public void info(Marker marker, String format, Object arg1, Object arg2) {
        LoggerBase.this.info(format, arg1, arg2);
    }

    @Override
    public void info(Marker marker, String msg, Throwable t) {
        // Message and throwable forwarded as given.
        LoggerBase.this.info(msg, t);
    }

    @Override
    public void info(Marker marker, String format, Object... argArray) {
        LoggerBase.this.info(format, argArray);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        // Warn checks also ignore the marker and reuse isWarnEnabled.
        return LoggerBase.this.isWarnEnabled();
    }

    @Override
    public void warn(Marker marker, String msg) {
          LoggerBase.this.warn(msg);
    }

    @Override
    public void warn(Marker marker, String format, Object arg) {
          LoggerBase.this.warn(format, arg);
    }

    @Override
    public void warn(Marker marker, String format, Object arg1, Object arg2) {
          LoggerBase.this.warn(format, arg1, arg2);
    }

    @Override
    public void warn(Marker marker, String msg, Throwable t) {
          LoggerBase.this.warn(msg, t);
    }

    @Override
    public void warn(Marker marker, String format, Object... argArray) {
          // Varargs warn forwards the array unchanged.
          LoggerBase.this.warn(format, argArray);
    }



    @Override
    public boolean isErrorEnabled(Marker marker) {
        // Error enablement ignores the marker, so turning error off in the subclass silences all
        // marker-based error calls too.
        return LoggerBase.this.isErrorEnabled();
    }

    @Override
    public void error(Marker marker, String msg) {
         LoggerBase.this.error(msg);
    }

    @Override
    public void error(Marker marker, String format, Object arg) {
          LoggerBase.this.error(format, arg);
    }

    @Override
    public void error(Marker marker, String format, Object arg1, Object arg2) {
          LoggerBase.this.error(format, arg1, arg2);
    }

    @Override
    public void error(Marker marker, String msg, Throwable t) {
          LoggerBase.this.error(msg, t);
    }

    @Override
    public void error(Marker marker, String format, Object... argArray) {
          // Last of the forwards: every Marker overload in this class ends in one of the abstract
          // plain methods.
          LoggerBase.this.error(format, argArray);
    }

}
