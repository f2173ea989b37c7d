/*
 * Holds a fixed value that an InjectableBase supplies under a name and target type, and getValue
 * returns it unchanged. The from factory calls the config constructor, which passes targetType to
 * the superclass. The two deprecated constructors pass a null config instead and assign the
 * inherited _targetType themselves.
 */
package app.media;

import com.fasterxml.jackson.databind.DeserializationConfig;

public final class ValueInjector extends InjectableBase
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the same reference that was given, with no check on its type.
     */
    protected final Object _value;

    @Deprecated
    public ValueInjector(String name, Object value, Class<?> targetType) {
        super(null, name);
        _value = value;
        _targetType = targetType;
    }

    public static ValueInjector from(DeserializationConfig config, String name, Object value,
                                     Class<?> targetType) {
        return new ValueInjector(config, name, value, targetType);
    }
    
    /**
     * Method to use for accessing value to inject
     */
    public Object getValue() { return _value; }

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    /**
     * @deprecated do not use this constructor
     */
    @Deprecated
    public ValueInjector(String name, Annotated ann,
            Object value, Class<?> targetType) {
        super(null, name, ann);
        _value = value;
        _targetType = targetType;
    }

    public ValueInjector(DeserializationConfig config, String name, Object value, Class<?> targetType) {
        super(config, name, targetType);
        _value = value;
    }
}
