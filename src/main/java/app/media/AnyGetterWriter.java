/*
 * Writes the value returned by a bean's any-getter member through Jackson. The value is read from
 * the accessor and must be a Map. It goes to the cached MapSerializer without type information
 * when the supplied serializer is one; otherwise the supplied serializer writes it.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.ser.std.MapSerializer;

import java.io.IOException;
import java.util.Map;

public final class AnyGetterWriter {
    public final BeanProperty member;
    // Set when the value serializer can write a map without type information
    public MapSerializer mapSerializer;
    public final AnnotatedMember property;
    public JsonSerializer<Object> valueSerializer;

    public final void serializeAnyGetter(Object bean, JsonGenerator g, SerializerProvider provider) throws IOException
    {
        Object value = this.property.getValue(bean);
        // A null value writes nothing.
        if (value == null) {
            return;
        }
        if (!(value instanceof Map)) {
            BeanProperty annotatedMember = this.member;
            // Jackson's reportBadDefinition throws, so a non-Map value stops here. For example, a
            // list gives a message naming java.util.ArrayList.
            provider.reportBadDefinition(annotatedMember.getType(),
                    StringHelper.concat("Value returned by 'any-getter' ", this.property.getName(),
                    "() not java.util.Map but ", value.getClass().getName()));
        }
        MapSerializer mapSerializer = this.mapSerializer;
        if (mapSerializer != null) {
            mapSerializer.serializeWithoutTypeInfo((Map) value, g, provider);
            return;
        }
        // Reached only when the constructor's serializer was not a MapSerializer.
        this.valueSerializer.serialize(value, g, provider);
    }

    public AnyGetterWriter(BeanProperty.Std member, AnnotatedMember accessor, JsonSerializer ser)
    {
        super();
        this.property = accessor;
        this.member = member;
        this.valueSerializer = ser;
        // The serializer is kept as a MapSerializer so that serializeAnyGetter can skip type
        // information for map values.
        if (ser instanceof MapSerializer) {
            this.mapSerializer = (MapSerializer) ser;
        }
    }

}
