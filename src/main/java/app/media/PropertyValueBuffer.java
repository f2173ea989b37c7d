/*
 * Collects creator (constructor) argument values while a Jackson deserializer reads an object.
 * Each assignParameter call stores a value at the property's creator index and counts down the
 * parameters still unassigned, tracking them in an int bitmask or, for 32 or more parameters, a
 * BitSet. findCreatorValue supplies a value for a parameter absent from the input, from an
 * injectable or the property's null value, or reports a mismatch. bufferProperty chains other
 * property values for later, and bufferMatchingReference reads an object id when the field name
 * matches the id property.
 */
package app.media;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import java.io.IOException;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.deser.CreatorProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.impl.ObjectIdReader;

import java.util.BitSet;

public final class PropertyValueBuffer
{
    /**
     * Null when there are fewer than 32 parameters, in which case assignedMask does the tracking.
     */
    public final BitSet assignedBits;
    /**
     * Object id read by bufferMatchingReference; when an id reader is set, assignParameter reports
     * completion only once this is non-null.
     */
    public Object bufferedObject;
    /**
     * Head of a chain of buffered setters, each new one wrapping the previous head.
     */
    public ValueSetter bufferedHead;
    /**
     * Bit i set means creator parameter i has been assigned; used only while assignedBits is null.
     */
    public int assignedMask;
    public final JsonParser config;
    public final Object[] values;
    public final ObjectIdReader property;
    public final DeserializationContext context;
    /**
     * Count of creator parameters not yet assigned, starting at the parameter count.
     */
    public int remaining;
    
    public PropertyValueBuffer(JsonParser deserializationConfig, final DeserializationContext context, final int n, final ObjectIdReader property) {
        this.config = deserializationConfig;
        this.context = context;
        this.remaining = n;
        this.property = property;
        this.values = new Object[n];
        // Up to 31 parameters are tracked in an int mask, more need a BitSet
        BitSet assignedBits;
        if (n < 32) {
            assignedBits = null;
        }
        else {
            assignedBits = new BitSet();
        }
        this.assignedBits = assignedBits;
    }

    public final Object findCreatorValue(final CreatorProperty creatorProperty) throws JsonMappingException {
        // An injectable id takes precedence, so the value comes from the context rather than from
        // defaults.
        if (creatorProperty.getInjectableValueId() != null) {
            return this.context.findInjectableValue(creatorProperty.getInjectableValueId(), creatorProperty, null);
        }
        // reportInputMismatch throws, so a missing required property, or any missing one under the
        // strict feature, stops here.
        if (creatorProperty.isRequired()) {
            this.context.reportInputMismatch(creatorProperty, "Missing required creator property '%s' (index %d)", new Object[] { creatorProperty.getName(), creatorProperty.getCreatorIndex() });
        }
        if (this.context.isEnabled(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES)) {
            this.context.reportInputMismatch(creatorProperty, "Missing creator property '%s' (index %d); `DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES` enabled", new Object[] { creatorProperty.getName(), creatorProperty.getCreatorIndex() });
        }
        try {
            // Prefers the property's configured null value and falls back to the deserializer's
            // null value only when that is null.
            final Object nullValue = creatorProperty.getNullValueProvider().getNullValue(this.context);
            if (nullValue != null) {
                return nullValue;
            }
            return creatorProperty.getValueDeserializer().getNullValue(this.context);
        }
        catch (JsonMappingException errorCause) {
            // Adds the declaring class and property name to the error path before rethrowing, so
            // the message points at the parameter.
            final AnnotatedMember member = creatorProperty.getMember();
            if (member != null) {
                errorCause.prependPath(member.getDeclaringClass(), creatorProperty.getName());
            }
            throw errorCause;
        }
    }
    
    public final boolean assignParameter(final CreatorProperty creatorProperty, final Object o) {
        final int creatorIndex = creatorProperty.getCreatorIndex();
        // Stored even for an index already set, so a duplicate replaces the earlier value without
        // changing the count.
        this.values[creatorIndex] = o;
        final BitSet assignedBits = this.assignedBits;
        if (assignedBits == null) {
            // Index 3 gives bit 8; if the mask already has it, the OR changes nothing and
            // remaining is not decremented.
            final int n = 1 << creatorIndex;
            final int assignedMask = this.assignedMask;
            final int n2 = assignedMask | n;
            if (assignedMask != n2) {
                this.assignedMask = n2;
                // When the last parameter arrives the creator can run, unless an id reader is set
                // and no id has been read yet.
                if (--this.remaining <= 0) {
                    return this.property == null || this.bufferedObject != null;
                }
            }
        }
        else if (!assignedBits.get(creatorIndex)) {
            assignedBits.set(creatorIndex);
            --this.remaining;
        }
        return false;
    }
    
    public final void bufferProperty(final CreatorProperty creatorProperty, final Object o) {
        // Each value is prepended, so the chain lists values newest first.
        this.bufferedHead = new ValueSetter.FieldSetter(this.bufferedHead, o, creatorProperty);
    }
    
    public final boolean bufferMatchingReference(final String s) throws IOException {
        final ObjectIdReader property = this.property;
        // Only a name equal to the id property's simple name is consumed; any other name returns
        // false.
        if (property == null || !s.equals(property.propertyName.getSimpleName())) {
            return false;
        }
        // Reads the id from the parser and keeps it for the completion check in assignParameter.
        this.bufferedObject = property.readObjectReference(this.config, this.context);
        return true;
    }
}
