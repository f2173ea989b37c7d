/*
 * Serializes a virtual JSON property whose value comes from a per-call serializer attribute rather
 * than from the bean. value() looks up _attrName through the SerializerProvider each time a bean
 * is written, so the same writer can emit different values per serialization run, and the bean
 * itself is never read.
 */
package app.media;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.fasterxml.jackson.databind.ser.VirtualBeanPropertyWriter;
import com.fasterxml.jackson.databind.util.Annotations;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;

public final class AttributeBeanProperty extends VirtualBeanPropertyWriter
{
    private static final long serialVersionUID = 1L;

    /**
     * Key used to fetch this property's value from the SerializerProvider's attributes; copied
     * unchanged by the copy constructor.
     */
    protected final String _attrName;

    public AttributeBeanProperty(String attrName, BeanPropertyDefinition prop,
                                 Annotations member, JavaType type) {
        // Delegates with the inclusion rule found on the property definition, so JsonInclude
        // settings on the definition decide whether empty or null attribute values are written.
        this(attrName, prop, member, type, prop.findInclusion());
    }

    /**
     * Factory method for constructing properties based on attribute values.
     */
    public static AttributeBeanProperty construct(String attrName,
                                                  BeanPropertyDefinition prop, Annotations member, JavaType type) {
        return new AttributeBeanProperty(attrName, prop, member, type);
    }

    @Override
    public Object value(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception {
        // Looks the attribute up by key at write time; if no attribute is set under _attrName the
        // result depends on what the provider returns for a missing key.
        return prov.getAttribute(_attrName);
    }

    @Override
    public VirtualBeanPropertyWriter withConfig(MapperConfig<?> config, AnnotatedClass intr, BeanPropertyDefinition propDef, JavaType type) {
        // Not assumed to be called, throw error:
        throw new IllegalStateException("Should not be called on this type");
    }

    public AttributeBeanProperty(String attrName, BeanPropertyDefinition prop,
                                 Annotations member, JavaType type, JsonInclude.Value metadata) {
        // The nulls leave out any wrapper name, explicit serializers and type serializer, so
        // default serialization for the given JavaType applies.
        super(prop, member, type, null, null, null, metadata, null);

        _attrName = attrName;
    }

    public AttributeBeanProperty(AttributeBeanProperty src) {
        // Copies the base writer state and keeps the same attribute key.
        super(src);
        _attrName = src._attrName;
    }
}
