/*
 * Subclasses supply the id style and property name, and createTypeSerializer turns them into a
 * TypeSerializerImpl with the matching inclusion. The per-property and serializer or deserializer
 * factory methods are left to subclasses.
 */
package app.media;

import app.media.a4;
import app.media.bt0;

public abstract class TypeIdBuilder
{
    public abstract TypeIdBuilder forProperty(a4 prop);

    abstract public TypeSerializerImpl typeSerializerFor(bt0 generator, TypeSerializerImpl factory);

    abstract public TypeSerializerImpl typeDeserializerFor(bt0 generator, TypeSerializerImpl factory);

    public final TypeSerializerImpl createTypeSerializer(Object dep, JsonToken2 type ) {
        TypeSerializerImpl builder = new TypeSerializerImpl(dep, type);
        // PROPERTY maps to METADATA_PROPERTY, EXISTING_PROPERTY to PAYLOAD_PROPERTY and
        // EXTERNAL_PROPERTY to PARENT_PROPERTY, each named by getPropertyName(); the two wrapper
        // styles set no property name.
        switch (this.getIdType()) {
            case PROPERTY: {
                builder.inclusion = TypeSerializerImpl.Inclusion.METADATA_PROPERTY;
                String prop = this.getPropertyName();
                builder.propertyName = prop;
                break;
             }
            case EXISTING_PROPERTY: {
                builder.inclusion = TypeSerializerImpl.Inclusion.PAYLOAD_PROPERTY;
                String prop = this.getPropertyName();
                builder.propertyName = prop;
                break;
             }
            case EXTERNAL_PROPERTY:
                builder.inclusion = TypeSerializerImpl.Inclusion.PARENT_PROPERTY;
                String prop = this.getPropertyName();
                builder.propertyName = prop;
                break;
            case WRAPPER_OBJECT:
                builder.inclusion = TypeSerializerImpl.Inclusion.WRAPPER_OBJECT;
                break;
            case WRAPPER_ARRAY:
                builder.inclusion = TypeSerializerImpl.Inclusion.WRAPPER_ARRAY;
                break;
            default:
                // Any id type without a case leaves through VersionParser.throwInternalError or,
                // should that return, the NullPointerException from throw null, so no builder is
                // returned.
                VersionParser.throwInternalError();
                throw null;
        }
        return builder;
    }

    public abstract TypeIdInfo.IdType getIdType();

    public abstract String getPropertyName();
}
