/*
 * Exception for a size mismatch that keeps the expected size as its dimension; the two-argument
 * constructor uses a default message.
 */
package app.media;

/** DimensionMismatchException */
public final class DimensionMismatchException extends IllegalNumberException {

    private static final long serialVersionUID = -8415396756375798143L;

    private final int dimension;

    public DimensionMismatchException(final int wrong, final int expected) {
        this(LocalizedMessages.DIMENSIONS_MISMATCH_SIMPLE, wrong, expected);
    }

    public DimensionMismatchException(final LocalizableString specific, final int wrong, final int expected) {
        super(specific, wrong, expected);
        // The expected size, not the wrong one, is what getDimension() reports.
        this.dimension = expected;
    }

    public int getDimension() {
        return dimension;
    }

}
