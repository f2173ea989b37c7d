/*
 * Models deferred assignments: each node holds a value and a link to a parent node, and set writes
 * that value into a target object. It writes through a creator property, as a map entry, or
 * through an any-setter under a given name. The nodes form a singly linked chain that a caller can
 * walk through parent.
 */
package app.media;

import com.fasterxml.jackson.databind.deser.SettableAnyProperty;
import java.io.IOException;

import com.fasterxml.jackson.databind.deser.CreatorProperty;

import java.util.Map;

public abstract class ValueSetter {
    /**
     * Links to the previously recorded setter; set never follows it, so walking the chain is up to
     * the caller.
     */
    public final ValueSetter parent;

    public final Object value;

    public ValueSetter(ValueSetter parent, Object value) {
        this.parent = parent;
        this.value = value;
    }

    public abstract void set(Object o) throws IOException;

    public static final class FieldSetter extends ValueSetter {
        public final CreatorProperty field;

        public FieldSetter(ValueSetter parent, Object value, CreatorProperty f) {
            super(parent, value);
            this.field = f;
        }

        @Override
        public final void set(Object bean) throws IOException {
            field.set(bean, value);
        }
    }

    public static final class MapEntrySetter extends ValueSetter {
        public final Object key;

        public MapEntrySetter(ValueSetter parent, Object value, Object key) {
            super(parent, value);
            this.key = key;
        }

        /**
         * The target must be a Map, or the cast throws ClassCastException; an existing entry for
         * the same key is replaced.
         */
        @Override
        public final void set(Object instance) throws IOException {
            ((Map) instance).put(this.key, this.value);
        }
    }

    /**
     * Writes by name through a SettableAnyProperty instead of a CreatorProperty.
     */
    public static final class NamedFieldSetter extends ValueSetter {
        public final SettableAnyProperty field;

        public final String fieldName;

        public NamedFieldSetter(ValueSetter parent, Object value, SettableAnyProperty field,
                String fieldName) {
            super(parent, value);
            this.field = field;
            this.fieldName = fieldName;
        }

        @Override
        public final void set(Object bean) throws IOException {
            field.set(bean, fieldName, value);
        }
    }
}
