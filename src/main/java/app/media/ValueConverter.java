/*
 * Converter interface whose single method turns an arbitrary value into a FailedValue.
 */
package app.media;

public interface ValueConverter<T, C> {
    FailedValue convert(Object value);
}
