package app.media;

import app.media.cu0;

/**
 * Exposes a value's token and number type.
 */
public interface NumericValue {
    JsonToken2 asToken();

    cu0.OooO0O0 numberType();
}
