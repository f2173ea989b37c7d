/*
 * Unchecked exception carrying an int preferred size, read through getPreferredSize; the
 * no-argument constructor sets it to 0.
 */
package app.media;

public final class PreferredSizeException extends RuntimeException {

    private static final long serialVersionUID = 7906596804233893092L;

    private final int preferredSize;

    public PreferredSizeException() {
        this(0);
    }

    public PreferredSizeException(final int desireSize) {
        this.preferredSize = desireSize;
    }

    public int getPreferredSize() {
        return preferredSize;
    }
}
