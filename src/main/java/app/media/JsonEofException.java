/*
 * Parse exception that also keeps the JSON token that was being decoded when it was raised.
 */
package app.media;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Read exception that also carries the token that was being decoded.
 */
public final class JsonEofException extends JsonParseException
{
    private static final long serialVersionUID = 1L;

    protected final JsonToken _token;
    
    public JsonEofException(JsonParser jp, JsonToken currToken, final String message)
    {
        super(jp, message);
        // The token is stored as given, with no check, while the parser and message go to
        // JsonParseException.
        _token = currToken;
    }

    public JsonToken getTokenBeingDecoded() {
        return _token;
    }
}
