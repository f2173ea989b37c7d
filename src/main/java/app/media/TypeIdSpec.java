/*
 * A Jackson MismatchedInputException that also carries a base JavaType and a type id string,
 * alongside the message and parser location that the superclass keeps. The static from method
 * builds the same object as the constructor, and the two getters return the stored values
 * unchanged.
 */
package app.media;

import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonParser;

public final class TypeIdSpec extends MismatchedInputException
{
    private static final long serialVersionUID = 1L;
    protected final JavaType _baseType;
    protected final String _typeId;

    public TypeIdSpec(final JsonParser parser, final String s, final JavaType _baseType, final String _typeId) {
        // s is the exception message, and the parser supplies the location that the superclass
        // records.
        super(parser, s);
        this._baseType = _baseType;
        this._typeId = _typeId;
    }

    public static TypeIdSpec from(final JsonParser parser, final String s, final JavaType javaType, final String s2) {
        return new TypeIdSpec(parser, s, javaType, s2);
    }

    public JavaType getBaseType() {
        return this._baseType;
    }

    public String getTypeId() {
        return this._typeId;
    }
}
