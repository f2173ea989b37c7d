package app.media;

/**
 * apply takes no input and returns Object, not T or R.
 */
public interface ValueSupplier<T, R> {
    Object apply();
}
