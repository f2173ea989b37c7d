package app.media;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


/**
 * Exposes a value's token and number type.
 */
public interface NumericValue {
    JsonToken asToken();

    JsonParser.NumberType numberType();
}
