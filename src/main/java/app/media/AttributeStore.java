/*
 * Keeps objects keyed by Jackson ObjectIdGenerator.IdKey in a HashMap that is created on the first
 * put. getValue returns null until something has been stored. put refuses a second value for an id
 * that is already present. copy hands back a new empty store rather than sharing entries.
 */
package app.media;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import java.util.HashMap;

/**
 * Default POJO container implementation using a {@link HashMap}.
 */
public final class AttributeStore implements AttributeBase
{

    /**
     * Map from id to value (a POJO), created lazily
     */
    public HashMap values;
    
    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */
    
    public AttributeStore() { }

    /*
    /**********************************************************************
    /* Container API
    /**********************************************************************
     */

    @Override
    public Object getValue(ObjectIdGenerator.IdKey id)
    {
        return values == null ? null : values.get(id);
    }

    @Override
    public void put(ObjectIdGenerator.IdKey id, Object value)
    {
        if (values == null) // lazy instantiation
        {
            values = new HashMap();
        }
        else if (values.containsKey(id))
        {
            // Binding an id twice throws, and the message names the key's class. The first put
            // skips this check because the map was just created empty.
            throw new IllegalStateException("Already had POJO for id ("
                + id.key.getClass().getName() + ") [" + id + "]");
        }
        values.put(id, value);
    }

    @Override
    public AttributeStore copy() {
        return new AttributeStore();
    }

    @Override
    public boolean isSameClass(AttributeBase other) {
        // Compares exact runtime classes, so other must be non-null or this throws
        // NullPointerException.
        return (other.getClass() == AttributeStore.class);
    }
}
