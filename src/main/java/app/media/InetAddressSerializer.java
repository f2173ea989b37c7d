package app.media;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import java.io.IOException;
import java.net.InetAddress;

/**
 * Custom serializer to {@link InetAddress}; the address is written either in
 * its numeric form or as text.
 */
public final class InetAddressSerializer
    extends ScalarSerializer<InetAddress>
    implements ContextualSerializer
{
    /**
     * Flag defining whether the address is to be written in numeric form
     * or not.
     */
    protected final boolean _asNumeric;

    public InetAddressSerializer() { this(false); }

    public InetAddressSerializer(boolean numeric) {
        super(InetAddress.class);
        _asNumeric = numeric;
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property) throws JsonMappingException
    {
        boolean numeric;

        // Also allow overriding general Array type serialization shape
        JsonFormat.Value format = findFormatOverrides(prov,
                property, handledType());
        if (format != null) {
            JsonFormat.Shape shape = format.getShape();
            // An array shape counts as numeric, like numeric shapes. Without a format override,
            // output is textual.
            numeric = shape.isNumeric() || (shape == JsonFormat.Shape.ARRAY);
        } else {
            numeric = false;
        }
        // A new instance is built only when the mode differs, so a matching serializer is reused.
        if (numeric != _asNumeric) {
            return new InetAddressSerializer(numeric);
        }
        return this;
    }
    
    @Override
    public void serialize(InetAddress value, JsonGenerator g, SerializerProvider provider) throws IOException
    {
        String str;
        if (_asNumeric) { // numeric address only
            str = value.getHostAddress();
        } else { // normal textual code
            // InetAddress.toString gives "name/literal". Keep the name when present, otherwise the
            // literal: "name/literal" becomes "name", and "/literal" becomes "literal".
            str = value.toString().trim();
            int ix = str.indexOf('/');
            if (ix >= 0) {
                if (ix == 0) { // missing hostname
                    str = str.substring(1);
                } else {
                    str = str.substring(0, ix);
                }
            }
        }
        g.writeString(str);
    }

    @Override
    public void serializeWithType(InetAddress value, JsonGenerator g, SerializerProvider provider,
            TypeSerializer typeSer) throws IOException
    {
        WritableTypeId typeIdDef = typeSer.typeId(value, JsonToken.VALUE_STRING);
        // need to override id to mask actual InetAddress impl class:
        typeIdDef.forValueType = InetAddress.class;
        // Now we can let type serializer do actual output
        WritableTypeId writtenTypeIdDef = typeSer.writeTypePrefix(g, typeIdDef);
        // The value must be written between the type prefix and suffix so the wrapper encloses it.
        serialize(value, g, provider);
        typeSer.writeTypeSuffix(g, writtenTypeIdDef);
    }
}
