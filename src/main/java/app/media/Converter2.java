/*
 * Converts values and reports their Jackson input and output types; ConverterBase fixes both types
 * to Object.
 */
package app.media;

import com.fasterxml.jackson.databind.JavaType;

public interface Converter2<IN, OUT> {
    OUT convert(IN value);

    JavaType getInputType();

    JavaType getOutputType();

    public static abstract class ConverterBase implements Converter2<Object, Object> {
    }
}
