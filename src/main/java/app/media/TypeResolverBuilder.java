package app.media;

import java.util.Collection;

/**
 * Setters return T, the concrete builder type, so calls chain before building a serializer or
 * deserializer for a base type.
 */
public interface TypeResolverBuilder<T extends TypeResolverBuilder<T>>
{
    public Class<?> getDefaultImpl();

    public TypeSerializer buildTypeSerializer(SerializationConfig config,
            JavaType baseType, Collection<NamedType> subtypes);

    public TypeDeserializer buildTypeDeserializer(DeserializationConfig config,
            JavaType baseType, Collection<NamedType> subtypes);

    public T init(TypeInfoSpec.Id idType, PathResolver idRes);

    public T typeProperty(String typeIdPropertyName);

    public T defaultImpl(Class<?> defaultImpl);

    public T typeIdVisibility(boolean isVisible);

    public T inclusion(TypeInfoSpec.Inclusion includeAs);
}
