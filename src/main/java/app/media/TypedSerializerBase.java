/*
 * Writes type ids around a value in two calls: typeDeserializerFor writes the opening part,
 * resolving a missing id through the PathResolver and fixing how the id is included, and
 * typeSerializerFor writes the closing part. The same TypeIdInfo must go through both in that
 * order, because the first records the final inclusion and whether a wrapper was written, and the
 * second reads both.
 */
package app.media;

/** 
    Base class for type serializers that write type ids, resolving
    missing ids through a {@link PathResolver}.
*/
public abstract class TypedSerializerBase extends TypeIdBuilder
{
    public final PathResolver mapper;

    /**
     * Type id resolver to use
     */
    public final TypeIdResolver typeIdResolver;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public TypedSerializerBase(PathResolver mapper,
            TypeIdResolver idRes)
    {
        this.mapper = mapper;
        this.typeIdResolver = idRes;
    }
    
    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    @Override public String getPropertyName() { return null; }
    
    /*
    /**********************************************************************
    /* Default serialize/resolve methods
    /**********************************************************************
     */

    @Override
    public final TypeIdInfo typeSerializerFor(JsonGenerator g, TypeIdInfo typeId)
    {
        g.getClass(); // to force NPE if null
        // The value's own object or array is closed first, then any wrapper around it.
        if (typeId.valueShape == JsonToken.START_OBJECT) {
            g.writeEndObject();
        } else if (typeId.valueShape == JsonToken.START_ARRAY) {
            g.writeEndArray();
        }

        if (typeId.wrapperWritten) {
            switch (typeId.inclusion) {
            case METADATA_PROPERTY:
                break;
            case PAYLOAD_PROPERTY:
                break;
            // The parent-property id is written after the value is closed, as a field of the
            // enclosing object, e.g. "type":"Dog".
            case PARENT_PROPERTY:{
                final Object id = typeId.id;
                String idStr = (id instanceof String) ? (String)id : String.valueOf(id);
                g.writeFieldName(typeId.propertyName);
                g.writeString(idStr);
                } break;
            case WRAPPER_ARRAY:
                g.writeEndArray();
                break;
            case WRAPPER_OBJECT:
            default:
                g.writeEndObject();
                break;
            }
        }
        return typeId;
    }

    @Override
    public final TypeIdInfo typeDeserializerFor(JsonGenerator g,
            TypeIdInfo typeId)
    {
        // An id set by the caller is kept; otherwise it is derived from the value, through
        // encodeAs when a value type is given.
        if (typeId.id == null) {
            final Object id = typeId.value;
            Class<?> cls = typeId.valueType;
            final PathResolver m = mapper;
            typeId.id = (cls == null) ?
                m.encode(id) : m.encodeAs(id, cls);
        }
        g.getClass(); // to force NPE if null

        Object id = typeId.id;
        boolean nativeTypeId = g.canWriteTypeId();
        JsonToken valueShape = typeId.valueShape;

        if (nativeTypeId) {
            // the generator writes the id itself, no wrapper needed
            typeId.wrapperWritten = false;
            g.writeTypeId(id);
        } else {
            String idStr = (id instanceof String) ? (String) id : String.valueOf(id);

            typeId.wrapperWritten = true;
            TypeIdInfo.Inclusion inc = typeId.inclusion;
            // An inclusion that needs an enclosing object cannot serve a scalar or array value, so
            // it is switched to a wrapper array and stored back, which makes typeSerializerFor
            // close that array.
            if (valueShape != JsonToken.START_OBJECT && inc.requiresObjectContext()) {
                inc = TypeIdInfo.Inclusion.WRAPPER_ARRAY;
                typeId.inclusion = inc;
            }
            switch (inc) {
            // Special case first:
            case METADATA_PROPERTY:
                // Metadata-property returns early because it opens the value's own object itself,
                // with the id as its first field, so the shape-based start below must not run.
                g.writeStartObject(typeId.value);
                g.writeFieldName(typeId.propertyName);
                g.writeString(idStr);
                return typeId;

            // Payload and parent property write nothing before the value; parent property adds its
            // id in typeSerializerFor.
            case PAYLOAD_PROPERTY:
                break;
            case PARENT_PROPERTY:
                break;
            case WRAPPER_OBJECT:
                g.writeStartObject();
                g.writeFieldName(idStr);
                break;
            default:
                // For a wrapper array and any remaining inclusion, the id string is the array's
                // first element, e.g. ["Dog", {...}].
                g.writeStartArray();
                g.writeString(idStr);
                break;
            }
        }
        if(valueShape == JsonToken.START_OBJECT){
            g.writeStartObject(typeId.value);
        } else if (valueShape == JsonToken.START_ARRAY){
            g.writeStartArray();
        }
        return typeId;
    }

}
