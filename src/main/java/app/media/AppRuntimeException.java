/*
 * Unchecked application exception, thrown with or without a message.
 */
package app.media;

public final class AppRuntimeException
        extends RuntimeException
{
    public AppRuntimeException() {
        super();
    }

    public AppRuntimeException(String msg) {
        super(msg);
    }
}
