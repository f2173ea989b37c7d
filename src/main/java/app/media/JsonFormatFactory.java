package app.media;

import com.fasterxml.jackson.core.format.InputAccessor;
import com.fasterxml.jackson.core.format.MatchStrength;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;

/**
 * JSON factory that uses a {@link ObjectMapper} as its codec,
 * creating one when no codec is given.
 */
public final class JsonFormatFactory
    extends JsonFactory
{
    /**
     * The serialization id is fixed, so changes to this class do not alter the serialized form's
     * id.
     */
    private static final long serialVersionUID = -1;

    public JsonFormatFactory() { this(null); }

    /**
     * @param codec object codec to use for binding data format
     */
    public JsonFormatFactory(ObjectMapper codec)
    {
        super(codec);
        // A mapper cannot be passed to super() because it needs this factory, so a missing codec
        // is created once super() has returned.
        if (codec == null) {
            setCodec(new ObjectMapper(this));
        }
    }

    /**
     * Constructor used by {@link #copy()}.
     */
    public JsonFormatFactory(JsonFactory src, ObjectMapper codec)
    {
        super(src, codec);
        if (codec == null) {
            setCodec(new ObjectMapper(this));
        }
    }

    @Override
    public JsonFactory copy() {
        _checkInvalidCopy(JsonFormatFactory.class);
        // Passing null gives the copy its own new ObjectMapper bound to the copy, rather than this
        // factory's codec.
        return new JsonFormatFactory(this, null);
    }
    
    @Override
    public final ObjectMapper getCodec() {
        // This cast holds only while every codec set on this factory is a ObjectMapper; otherwise it
        // throws ClassCastException.
        return (ObjectMapper) _objectCodec;
    }
    
    /*
    /**********************************************************************
    /* Factory methods, format detection
    /**********************************************************************
     */

    @Override
    public String getFormatName() {
        return "JSON";
    }

    @Override
    public MatchStrength
        hasFormat(final InputAccessor acc) throws IOException
    {
        return hasJSONFormat(acc);
    }
}
