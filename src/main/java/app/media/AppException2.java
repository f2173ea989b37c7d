package app.media;

/**
 * A GL program that could not be created; the renderers post it to the main thread as error -1.
 */
public class AppException2 extends RuntimeException {

    public AppException2(String message) {
        super(message);
    }
}
