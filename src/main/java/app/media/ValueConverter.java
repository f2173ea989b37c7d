package app.media;

public interface ValueConverter<T, C> {
    /**
     * Neither T nor C is used by convert.
     */
    ConversionResult convert(Object value);
}
