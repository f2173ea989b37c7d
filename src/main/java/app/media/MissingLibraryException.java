package app.media;

/**
 * No apk of the app holds the native library for any supported ABI.
 */
public final class MissingLibraryException extends RuntimeException {
    public MissingLibraryException(String library) {
        super(library);
    }
}
