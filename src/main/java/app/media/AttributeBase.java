package app.media;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;

/**
 * Holds the POJOs bound to object ids.
 */
public interface AttributeBase
{
    Object getValue(ObjectIdGenerator.IdKey id);

    void put(ObjectIdGenerator.IdKey id, Object value);

    AttributeBase copy();

    boolean isSameClass(AttributeBase other);
}
