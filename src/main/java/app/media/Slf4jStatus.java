/*
 * Shared static state for SLF4J reporting: an initialization flag, an optional security manager
 * for reading the call stack, and a helper that prints to standard error with an "SLF4J: " prefix.
 */
package app.media;

public final class Slf4jStatus {
    public static boolean initialized = false;
    public static CallerSecurityManager securityManager = null;

    public static void emitMessage(String message) {
        System.err.println("SLF4J: " + message);
    }

    /**
     * Makes the protected getClassContext public so callers can list the classes on the current
     * stack.
     */
    public static final class CallerSecurityManager extends SecurityManager {
        @Override
        public final Class<?>[] getClassContext() {
            return super.getClassContext();
        }
    }
}
