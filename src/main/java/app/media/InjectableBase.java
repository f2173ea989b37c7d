package app.media;

import com.fasterxml.jackson.databind.DeserializationConfig;

/**
 * Base of a named injectable value; the config form takes the target type, the deprecated forms
 * leave it to the subclass.
 */
public abstract class InjectableBase implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    protected final String _name;

    protected Class<?> _targetType;

    protected InjectableBase(DeserializationConfig config, String name) {
        _name = name;
    }

    protected InjectableBase(DeserializationConfig config, String name, Annotated ann) {
        _name = name;
    }

    protected InjectableBase(DeserializationConfig config, String name, Class<?> targetType) {
        _name = name;
        _targetType = targetType;
    }
}
