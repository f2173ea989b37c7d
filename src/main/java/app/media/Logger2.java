/*
 * Logging contract plus a console implementation that prints "[level] message" lines to standard
 * output.
 */
package app.media;

import java.util.logging.Level;

public interface Logger2 {
    void log(String messageId, Level level);

    void logWithThrowable(Level logLevel, String errorMessage, Throwable th);

    final class ConsoleLogger implements Logger2 {

        @Override
        public final void log(String message, Level level) {
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public final void logWithThrowable(Level logLevel, String errorMessage, Throwable th) {
            System.out.println("[" + logLevel + "] " + errorMessage);
            // The stack trace also goes to System.out, keeping it beside its message; a null
            // throwable throws NullPointerException here.
            th.printStackTrace(System.out);
        }
    }
}
