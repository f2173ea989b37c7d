package app.media;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

/**
 * Simple deserializer that will simply always report an error about input
 * mismatch, using specified message (given during construction).
 */
public final class ErrorDeserializer extends StdDeserializer<Object>
{
    /**
     * Fixed at 1 so the serialized form stays compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    protected final String _message;

    public ErrorDeserializer(final String msg) {
        super(Object.class);
        _message = msg;
    }

    @Override
    public Object deserialize(final JsonParser config,
                              final DeserializationContext ctxt) throws IOException
    {
        // Every call reports a mismatch with the construction-time message; null is returned only
        // if reporting does not throw.
        ctxt.reportInputMismatch(this, this._message);
        return null;
    }
}
