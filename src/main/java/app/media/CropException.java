/*
 * Checked exception carrying an int code from the constants below, read back through getCode.
 */
package app.media;

public final class CropException extends Exception {

    public static final int INVALID_N_IMAGES = 0;
    public static final int UNEQUAL_SIZES = 1;
    public static final int FAILED_TO_CROP = 1;
    /**
     * Set once in the constructor; no message is passed to Exception.
     */
    private final int code;

    public CropException(int code) {
        super();
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
