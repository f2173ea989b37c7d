package app.media;

/**
 * Unchecked exception with the four standard RuntimeException constructors.
 */
public final class AppRuntimeException3 extends RuntimeException {
    public AppRuntimeException3() {
    }

    public AppRuntimeException3(String str) {
        super(str);
    }

    public AppRuntimeException3(String str, Throwable th) {
        super(str, th);
    }

    public AppRuntimeException3(Throwable th) {
        super(th);
    }
}
