package app.media;

import java.io.IOException;

/**
 * JSON factory that uses a {@link BaseMapper} as its codec,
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
    public JsonFormatFactory(BaseMapper codec)
    {
        super(codec);
        // A mapper cannot be passed to super() because it needs this factory, so a missing codec
        // is created once super() has returned.
        if (codec == null) {
            setCodec(new BaseMapper(this));
        }
    }

    /**
     * Constructor used by {@link #copy()}.
     */
    public JsonFormatFactory(JsonFactory src, BaseMapper codec)
    {
        super(src, codec);
        if (codec == null) {
            setCodec(new BaseMapper(this));
        }
    }

    @Override
    public JsonFactory copy() {
        _checkInvalidCopy(JsonFormatFactory.class);
        // Passing null gives the copy its own new BaseMapper bound to the copy, rather than this
        // factory's codec.
        return new JsonFormatFactory(this, null);
    }
    
    @Override
    public final BaseMapper getCodec() {
        // This cast holds only while every codec set on this factory is a BaseMapper; otherwise it
        // throws ClassCastException.
        return (BaseMapper) _objectCodec;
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
    public FormatMatch
        hasFormat(final ByteSource2 acc) throws IOException
    {
        return hasJSONFormat(acc);
    }
}
