package app.media;

/**
 * Virtual property whose value comes from the serializer provider's attribute named _attrName, not
 * from the bean.
 */
public final class AttributeBeanProperty extends VirtualPropertyWriter
{
    private static final long serialVersionUID = 1L;

    protected final String _attrName;

    public AttributeBeanProperty(String attrName, BaseBeanProperty prop,
                                 PropertyMember member, JavaType type) {
        // The metadata comes from the wrapped property's config.
        this(attrName, prop, member, type, prop.getConfig());
    }

    /**
     * Factory method for constructing properties based on attribute values.
     */
    public static AttributeBeanProperty construct(String attrName,
                                                  BaseBeanProperty prop, PropertyMember member, JavaType type) {
        return new AttributeBeanProperty(attrName, prop, member, type);
    }

    @Override
    public Object value(Object bean, JsonGenerator gen, SerializerProvider prov) {
        // The bean and the generator are ignored.
        return prov.getAttribute(_attrName);
    }

    /**
     * Always throws, so new instances must come from the constructors or construct.
     */
    @Override
    public VirtualPropertyWriter withConfig(MapperSettings<?> config, DeclaringTypeInfo intr, BaseBeanProperty propDef, JavaType type) {
        // Not assumed to be called, throw error:
        throw new IllegalStateException("Should not be called on this type");
    }

    public AttributeBeanProperty(String attrName, BaseBeanProperty prop,
                                 PropertyMember member, JavaType type, PropertyDescriptor.Metadata metadata) {
        super(prop, member, type, null, null, null, metadata, null);

        _attrName = attrName;
    }

    public AttributeBeanProperty(AttributeBeanProperty src) {
        super(src);
        _attrName = src._attrName;
    }
}
