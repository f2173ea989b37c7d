/*
 * A Jackson mapping exception that also records which bean type, bean description and property a
 * failure concerns. It can be raised with a generator when writing or a parser when reading. Each
 * source has two forms: a bean description plus property, or just a type. Each static from factory
 * calls the matching constructor, and callers read the context back through the three getters.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import com.fasterxml.jackson.databind.JavaType;

public final class PropertyStub extends JsonMappingException {
    /**
     * The description and property are transient, so Java serialization skips them, and a
     * deserialized copy of this exception returns null for both.
     */
    protected transient BeanDescription _beanDesc;
    protected final JavaType _type;
    protected transient BeanPropertyDefinition _property;

    public PropertyStub(JsonGenerator gen, String id, BeanDescription bean, BeanPropertyDefinition prop) {
        super(gen, id);
        // The type is taken from the bean description, so a null description also leaves the type
        // null.
        this._type = (bean == null) ? null : bean.getType();
        this._beanDesc = bean;
        this._property = prop;
    }

    public static PropertyStub from(JsonGenerator gen, String id, BeanDescription bean, BeanPropertyDefinition prop) {
        return new PropertyStub(gen, id, bean, prop);
    }

    public PropertyStub(JsonGenerator gen, String id, JavaType type) {
        super(gen, id);
        this._type = type;
        // In the type-only form no bean or property context is kept, so getBeanDescription and
        // getProperty return null.
        this._beanDesc = null;
        this._property = null;
    }

    public static PropertyStub from(JsonGenerator gen, String id, JavaType type) {
        return new PropertyStub(gen, id, type);
    }

    public PropertyStub(JsonParser config, String id, BeanDescription bean, BeanPropertyDefinition prop) {
        super(config, id);
        // The same derivation as the generator form: the type comes from the description and is
        // null without one.
        this._type = (bean == null) ? null : bean.getType();
        this._beanDesc = bean;
        this._property = prop;
    }

    public static PropertyStub from(JsonParser config, String id, BeanDescription bean, BeanPropertyDefinition prop) {
        return new PropertyStub(config, id, bean, prop);
    }

    public PropertyStub(JsonParser config, String id, JavaType type) {
        super(config, id);
        this._type = type;
        this._beanDesc = null;
        this._property = null;
    }

    public static PropertyStub from(JsonParser config, String id, JavaType type) {
        return new PropertyStub(config, id, type);
    }

    public BeanDescription getBeanDescription() {
        return this._beanDesc;
    }

    public BeanPropertyDefinition getProperty() {
        return this._property;
    }

    public JavaType getType() {
        return this._type;
    }

}
