package app.media;

/**
 * An authentication challenge that can't be read.
 */
public class AppException3 extends GimbalException {
    private static final long serialVersionUID = 814586927989932284L;
}
