package app.media;

import java.util.Map;

/**
 * Writes the map returned by an any-getter property into the output of the enclosing object.
 */
public final class AnyGetterWriter {
    public final AnnotatedMember member;
    // Set when the value serializer can write a map without type information
    public MapSerializer mapSerializer;
    public final PropertyAccessor property;
    public ValueSerializer<Object> valueSerializer;

    public final void serializeAnyGetter(Object bean, JsonGenerator g, SerializerProvider provider)
    {
        Object value = this.property.getValue(bean);
        // A null map adds nothing, so no fields are written for this property.
        if (value == null) {
            return;
        }
        // A value that is not a Map is reported to the provider as a bad definition against the
        // member's type.
        if (!(value instanceof Map)) {
            AnnotatedMember annotatedMember = this.member;
            provider.reportBadDefinition(annotatedMember.getType(),
                    StringHelper.concat("Value returned by 'any-getter' ", this.property.getName(),
                    "() not java.util.Map but ", value.getClass().getName()));
        }
        MapSerializer mapSerializer = this.mapSerializer;
        // When a map serializer is set, entries are written without type information; any other
        // serializer writes the value as a whole.
        if (mapSerializer != null) {
            mapSerializer.serializeWithoutTypeInfo((Map) value, g, provider);
            return;
        }
        this.valueSerializer.serialize(value, g, provider);
    }

    public AnyGetterWriter(AnnotatedMember.Standard member, PropertyAccessor accessor, ValueSerializer ser)
    {
        super();
        this.property = accessor;
        this.member = member;
        this.valueSerializer = ser;
        // Cache the map view once so each call skips the instanceof check.
        if (ser instanceof MapSerializer) {
            this.mapSerializer = (MapSerializer) ser;
        }
    }

}
