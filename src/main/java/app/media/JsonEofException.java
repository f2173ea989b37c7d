package app.media;

/**
 * Read exception that also carries the token that was being decoded.
 */
public final class JsonEofException extends JsonReadException
{
    private static final long serialVersionUID = 1L;

    /**
     * The token passed to the constructor, returned unchanged by getTokenBeingDecoded.
     */
    protected final JsonToken2 _token;
    
    public JsonEofException(JsonInputParser jp, JsonToken2 currToken, final String message)
    {
        super(jp, message);
        _token = currToken;
    }

    public JsonToken2 getTokenBeingDecoded() {
        return _token;
    }
}
