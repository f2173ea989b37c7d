/*
 * Lets a property's value and the separate property naming its type id arrive in either order
 * while an object is read, binding the value once both are known. Builder prepares a name-to-index
 * map whose entries are one Integer or, for names used by several properties, a list of them. The
 * three-argument constructor leaves the id and token arrays null, while the copy constructor gives
 * a new handler empty arrays sized to the properties. bufferProperty and handleNamedProperty fill
 * those arrays per index. One of the complete methods finally binds or reports whatever remains,
 * either onto an existing bean or into creator parameters before building.
 */
package app.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Helper class used to temporarily bind incoming data regarding external
 * type ids.
 */
public final class ExternalTypeHandler
{
    public final JavaType _beanType;
    
    /**
     * Indexed in parallel with _typeIds and _tokens; an index names the same property in all
     * three.
     */
    public final ExternalProperty[] _properties;
    
    /**
     * Maps a name to an Integer index, or to a List of indexes when several properties share it,
     * in the shape Builder.addIndex produces.
     */
    public final Map<String,Object> _propertyIndexes;
    
    /**
     * Type ids seen so far, by property index. If the value of a property has
     * already been buffered when its type id arrives, it is bound immediately.
     */
    public final String[] _typeIds;
    
    /**
     * Buffered value tokens per index, null until seen; one buffer object is shared by every index
     * listed under a shared name.
     */
    public final TokenBuffer[] _tokens;
    
    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */
    
    public ExternalTypeHandler(JavaType t, ExternalProperty[] es, HashMap<String,Object> m)
    {
        _beanType = t;
        _properties = es;
        _propertyIndexes = m;
        _typeIds = null;
        _tokens = null;
    }

    /**
     * Shares the configuration of h but starts with every id and buffer slot null.
     */
    public ExternalTypeHandler(ExternalTypeHandler h)
    {
        _beanType = h._beanType;
        _properties = h._properties;
        _propertyIndexes = h._propertyIndexes;
        int len = _properties.length;
        _typeIds = new String[len];
        _tokens = new TokenBuffer[len];
    }
    
    /*
    /**********************************************************
    /* Handling of incoming values
    /**********************************************************
     */
    
    public final boolean handlePropertyValue(DeserializationConfig serDeser, DeserializationContext ctxt,
            String propName, final Object fieldAdapter, final String getType, final int index)
{
        // Returns false unless propName is the type id property of this index. Without a bean or a
        // buffered value the id is kept for later; otherwise the value is bound at once and its
        // buffer dropped, e.g. id "circle" arriving after a buffered value binds it immediately.
        if (!propName.equals(_properties[index].typePropertyName)) return false;
        if (fieldAdapter == null || _tokens[index] == null) {
            _typeIds[index] = getType;
            return true;
        }
        bindExternalValue(serDeser, ctxt, fieldAdapter, index, getType);
        _tokens[index] = null;
        return true;
    }

    /**
     * Returns false for names absent from _propertyIndexes and true for every known name, whether
     * it carried a type id or a value.
     */
    public final boolean bufferProperty(DeserializationConfig context, DeserializationContext ctxt, final Object bean,
                                           final String propName)
    {
        final Object t = _propertyIndexes.get(propName);
        if (t != null) {
            String typeId;
            // For a shared name only the first index decides whether the name is a type id, and
            // the id text or value buffer then goes to every listed index; this branch only stores
            // and never binds.
            if (t instanceof List<?>) {
                final List<Integer> callback = (List<Integer>) t;
                final Iterator<Integer> indexes = callback.iterator();
                final int first = indexes.next();
                if (propName.equals(_properties[first].typePropertyName)) {
                    // The id text is read before nextToken moves past it.
                    final String text = context.getText();
                    context.nextToken();
                    _typeIds[first] = text;
                    while (indexes.hasNext()) {
                        _typeIds[indexes.next()] = text;
                    }
                    return true;
                }
                // The current value is copied into one buffer, and that same TokenBuffer instance
                // is then referenced by every listed index.
                final TokenBuffer buffered = new TokenBuffer(context, ctxt);
                buffered.copyFrom(context);
                _tokens[first] = buffered;
                while (indexes.hasNext()) {
                    _tokens[indexes.next()] = buffered;
                }
                return true;
            } else {
                final int index = (Integer) t;
                if (propName.equals(_properties[index].typePropertyName)) {
                    _typeIds[index] = context.getText();
                    context.nextToken();
                    // Binding here needs a bean and a value buffered earlier; otherwise the id
                    // waits in _typeIds.
                    if (bean != null && _tokens[index] != null) {
                        typeId = _typeIds[index];
                        // Clearing both the id and the buffer leaves the index empty, so complete
                        // skips it.
                        _typeIds[index] = null;
                        bindExternalValue(context, ctxt, bean, index, typeId);
                        _tokens[index] = null;
                    }
                    return true;
                }
                final TokenBuffer buffered = new TokenBuffer(context, ctxt);
                buffered.copyFrom(context);
                _tokens[index] = buffered;
                // A value arriving after its id is bound at once when a bean is given; otherwise
                // both stay stored for complete.
                if (bean != null && _typeIds[index] != null) {
                    typeId = _typeIds[index];
                    _typeIds[index] = null;
                    bindExternalValue(context, ctxt, bean, index, typeId);
                    _tokens[index] = null;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the current token's text as the type id for each index registered under propName,
     * through handlePropertyValue; unknown names are ignored and this method does not advance the
     * parser.
     */
    public final void handleNamedProperty(DeserializationConfig parser, DeserializationContext ctxt,
                                             Object anObject, String propName) {
        final Object toString = _propertyIndexes.get(propName);
        if (toString == null) return;
        final String text = parser.getText();
        if (toString instanceof List<?>) {
            final Iterator<Integer> indexes = ((List<Integer>) toString).iterator();
            while (indexes.hasNext()) {
                this.handlePropertyValue(parser, ctxt, propName, anObject, text, indexes.next());
            }
            return;
        }
        this.handlePropertyValue(parser, ctxt, propName, anObject, text, (Integer) toString);
    }

    /**
     * Replays the buffered value of index; an explicit JSON null sets the property to null and
     * ignores typeId.
     */
    public final void bindExternalValue(DeserializationConfig parser, DeserializationContext ctxt, Object bean, int index, String typeId) {
        final TokenBuffer.Parser tokens = _tokens[index].asParser(parser);
        if (tokens.nextToken() == JsonToken2.VALUE_NULL) {
            _properties[index].property.set(bean, null);
            return;
        }
        // Wrap the buffered value as { typeId: value } so the polymorphic deserializer can read it
        final TokenBuffer merged = new TokenBuffer(parser, ctxt);
        // For example, buffered {"r":2} with typeId "circle" becomes {"circle":{"r":2}}.
        merged.writeStartObject();
        merged.writeFieldName(typeId);
        merged.copyFrom(tokens);
        merged.writeEndObject();
        TokenBuffer.Parser asParser = merged.asParser(parser);
        // Moves onto the wrapper's START_OBJECT so the property's deserializer reads from the
        // object's start.
        asParser.nextToken();
        _properties[index].property.deserializeAndSet(asParser, ctxt, bean);
    }

    /*
    /**********************************************************
    /* Handling of "missing" values
    /**********************************************************
     */
    
    /**
     * Method called to handle tokens that are still buffered; either
     * type id or might be missing.
     */
    public final void complete(DeserializationConfig parser, DeserializationContext ctxt, Object bean) {
        // Per index: nothing seen is skipped; a value without an id is read as a natural scalar or
        // with the default type id; an id without a value is reported only if required or
        // FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY is on; an id with a value is bound at the end
        // of the loop body.
        for (int i = 0, len=_properties.length; i < len; ++i) {
            String typeId = _typeIds[i];
            if (typeId == null) {
                final TokenBuffer buffered = this._tokens[i];
                if (buffered == null) {
                    continue;
                }
                // Only a scalar first token is tried as a natural value for the property's type,
                // such as a plain string or number; structured values always need a type id.
                final boolean scalar = buffered.segment.tokenAt(0).isScalarValue();
                {
                    final CreatorProperty prop = this._properties[i].property;
                    Object value = null;
                    if (scalar) {
                        final TokenBuffer.Parser nextToken = buffered.asParser(parser);
                        nextToken.nextToken();
                        value = TypeDeserializer.deserializeIfNatural(nextToken, ctxt, prop.getType());
                    }
                    // A natural value is set directly and needs no type id.
                    if (value != null) {
                        prop.set(bean, value);
                        continue;

                    }
                    else {
                        // With a default implementation, its id from the type id resolver is used
                        // and the value is bound below; without one, a mismatch is reported for
                        // the missing id property.
                        if (_properties[i].typeDeserializer.getDefaultImpl() != null) {
                            final TypeDeserializer typeDeser = this._properties[i].typeDeserializer;
                            final Class defaultImpl = typeDeser.getDefaultImpl();
                            typeId = (defaultImpl == null) ? null : typeDeser.getTypeIdResolver().idFromValueAndType(null, defaultImpl);
                        }
                        else {
                            ctxt.reportPropertyInputMismatch(bean.getClass(), prop.getName(),
                                    "Missing external type id property '%s'", this._properties[i].typePropertyName);
                        }
                    }
                }
            }
            else if (this._tokens[i] == null) {
                final CreatorProperty prop = this._properties[i].property;

                // An id without a value is an error only for required properties or when the
                // feature is enabled; otherwise the index is left unset.
                if (prop.isRequired() || ctxt.isEnabled(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY)) {
                    ctxt.reportPropertyInputMismatch(bean.getClass(), prop.getName(),
                            "Missing property '%s' for external type id '%s'", prop.getName(),
                            this._properties[i].typePropertyName);
                }
                // Nothing to bind for this index; move on to the next one.
                continue;
            }
            this.bindExternalValue(parser, ctxt, bean, i, typeId);
        }
    }
    
    /*
    /**********************************************************
    /* Handling for POJOs
    /**********************************************************
     */

    /**
     * Binds the buffered values for creator-based construction, builds the
     * instance and then sets the properties that are not creator parameters.
     *
     * @return the built instance
     */
    public final Object complete(DeserializationConfig serDeser, DeserializationContext ctxt,
                                 PropertyValueBuffer bean, ObjectCreator creator)
    {
        final int len = this._properties.length;
        // One slot per index; a slot stays null when nothing was buffered or the buffered value
        // was an explicit null.
        final Object[] values = new Object[len];
        String typeId;
        ExternalProperty polymorphic;
        for (int toKey = 0; toKey < len; ++toKey) {
            typeId = _typeIds[toKey];
            polymorphic = _properties[toKey];
            if (typeId == null) {
                if (_tokens[toKey] == null) continue;
                // Same default type id rule as the bean version of complete.
                if (polymorphic.typeDeserializer.getDefaultImpl() != null) {
                    final TypeDeserializer typeDeser = polymorphic.typeDeserializer;
                    final Class defaultImpl = typeDeser.getDefaultImpl();
                    typeId = (defaultImpl == null) ? null : typeDeser.getTypeIdResolver().idFromValueAndType(null, defaultImpl);
                }
                else {
                    ctxt.reportPropertyInputMismatch(_beanType, polymorphic.property.getName(),
                            "Missing external type id property '%s'", polymorphic.typePropertyName);
                }
            }
            else if (_tokens[toKey] == null) {
                // Unlike the bean version there is no skip: the slot stays null and is still
                // assigned to a creator parameter below.
                final CreatorProperty missing = polymorphic.property;
                if (missing.isRequired() || ctxt.isEnabled(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY)) {
                    ctxt.reportPropertyInputMismatch(_beanType, missing.getName(),
                            "Missing property '%s' for external type id '%s'", missing.getName(),
                            polymorphic.typePropertyName);
                }
            }
            // Same { typeId: value } wrapping as bindExternalValue, but the result goes into
            // values instead of onto a bean.
            if (_tokens[toKey] != null) {
                final TokenBuffer.Parser tokens = _tokens[toKey].asParser(serDeser);
                if (tokens.nextToken() == JsonToken2.VALUE_NULL) {
                    values[toKey] = null;
                }
                else {
                    final TokenBuffer merged = new TokenBuffer(serDeser, ctxt);
                    merged.writeStartObject();
                    merged.writeFieldName(typeId);
                    merged.copyFrom(tokens);
                    merged.writeEndObject();
                    final TokenBuffer.Parser asParser = merged.asParser(serDeser);
                    asParser.nextToken();
                    values[toKey] = polymorphic.property.deserialize(asParser, ctxt);
                }
            }
            final CreatorProperty creatorProp = polymorphic.property;
            // A non-negative creator index marks a constructor parameter, assigned before build;
            // the remaining properties are set on the built object in the second loop.
            if (creatorProp.getCreatorIndex() >= 0) {
                bean.assignParameter(creatorProp, values[toKey]);
                final CreatorProperty typeProp = polymorphic.typeProperty;
                if (typeProp != null && typeProp.getCreatorIndex() >= 0) {
                    Object typeIdValue = typeId;
                    // A non-String type id property receives the id parsed by its own deserializer
                    // from a buffer holding the id as a field name; a String one receives typeId
                    // as is.
                    if (!typeProp.getType().hasRawClass(String.class)) {
                        final TokenBuffer idTokens = new TokenBuffer(serDeser, ctxt);
                        idTokens.writeFieldName(typeId);
                        ValueDeserializer<Object> valueDeser = typeProp.getValueDeserializer();
                        final TokenBuffer.Parser idParser = idTokens.asParserAt(idTokens.firstToken);
                        idParser.nextToken();
                        typeIdValue = valueDeser.deserialize(idParser, ctxt);
                    }
                    bean.assignParameter(typeProp, typeIdValue);
                }
            }
        }
        // Built only after every index has been processed, so all creator parameters are assigned
        // first.
        final Object build = creator.build(ctxt, bean);
        for (int i = 0; i < len; i++) {
            final CreatorProperty prop = _properties[i].property;
            // Values set here may be null, as for slots that received nothing.
            if (prop.getCreatorIndex() < 0) {
                prop.set(build, values[i]);
            }
        }
        return build;
    }
    
    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    public static final class ExternalProperty {

        public final CreatorProperty property;

        public final TypeDeserializer typeDeserializer;

        /**
         * Read from the type deserializer at construction; an incoming name equal to it is treated
         * as this property's type id.
         */
        public final String typePropertyName;

        /**
         * Property that receives the type id itself; may be null.
         */
        public CreatorProperty typeProperty;

        public ExternalProperty(CreatorProperty property, TypeDeserializer deserializer) {
            this.property = property;
            this.typeDeserializer = deserializer;
            this.typePropertyName = deserializer.getPropertyName();
        }
    }

    /**
     * Collects properties and name-to-index entries for the handler.
     */
    public static final class Builder
    {
        public final JavaType _beanType;
        
        public final ArrayList<ExternalProperty> _properties = new ArrayList<ExternalProperty>();
        
        public final HashMap<String,Object> _propertyIndexes = new HashMap<String,Object>();

        public Builder(JavaType t) {
            _beanType = t;
        }

        /**
         * A name's first index is stored as an Integer and a second turns it into a LinkedList,
         * e.g. "shape" to 0 then "shape" to 3 gives [0, 3]; later adds append.
         */
        public final void addIndex(final String key,final Integer value)  {
            final Object it = _propertyIndexes.get(key);
            if (it == null) {
                this._propertyIndexes.put(key, value);
            }
            else if (it instanceof List<?>) {
                final List<Object> list = (List<Object>) it;
                list.add(value);
            }
            else {
                final LinkedList linkedList = new LinkedList();
                linkedList.add(it);
                linkedList.add(value);
                this._propertyIndexes.put(key, linkedList);
            }
        }
    }
}
