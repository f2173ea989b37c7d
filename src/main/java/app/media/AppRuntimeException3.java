/*
 * Unchecked exception whose four constructors each pass their message and cause straight to
 * RuntimeException.
 */
package app.media;

public final class AppRuntimeException3 extends RuntimeException {
    public AppRuntimeException3() {
    }

    public AppRuntimeException3(String message) {
        super(message);
    }

    public AppRuntimeException3(String message, Throwable cause) {
        super(message, cause);
    }

    public AppRuntimeException3(Throwable cause) {
        super(cause);
    }
}
