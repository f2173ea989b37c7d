/*
 * Shares one mapper with compact and pretty writers and a tree reader, and rejects doubles that
 * JSON cannot represent.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

public final class JsonSupport {
    public final static JsonMapper mapper = new JsonMapper();

    public final static ObjectWriter compactWriter = mapper.writer();
    public final static ObjectWriter prettyWriter = mapper.writer().withDefaultPrettyPrinter();

    /**
     * One shared reader bound to JsonNode, built from the common mapper.
     */
    public final static ObjectReader statusReader = mapper.readerFor(JsonNode.class);

    public static void validateDouble(double value) {
        // JSON numbers have no NaN or infinity, so values such as 0.0/0 or 1.0/0 fail here with an
        // IllegalArgumentException.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification.");
        }
    }
}
