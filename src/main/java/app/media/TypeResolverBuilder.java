/*
 * Builder for polymorphic type handling. init sets the id kind and the id resolver; the other
 * setters set the property name, the default class, visibility and inclusion style.
 * buildTypeSerializer and buildTypeDeserializer then produce handlers for a base type and its
 * subtypes. The setters return T, the implementing type, so chained calls keep it.
 */
package app.media;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.util.Collection;

public interface TypeResolverBuilder<T extends TypeResolverBuilder<T>>
{
    public Class<?> getDefaultImpl();

    public TypeSerializer buildTypeSerializer(SerializationConfig config,
            JavaType baseType, Collection<NamedType> subtypes);

    public TypeDeserializer buildTypeDeserializer(DeserializationConfig config,
            JavaType baseType, Collection<NamedType> subtypes);

    public T init(JsonTypeInfo.Id idType, PathResolver idRes);

    public T typeProperty(String typeIdPropertyName);

    public T defaultImpl(Class<?> defaultImpl);

    public T typeIdVisibility(boolean isVisible);

    public T inclusion(JsonTypeInfo.As includeAs);
}
