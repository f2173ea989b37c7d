package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.databind.DeserializationContext;

/**
 * Contract for objects that supply the value to use where
 * <code>null</code> is input.
 */
public interface NullValueProvider {
    /**
     * Method called to access the value to use for a specific
     * property / situation where <code>null</code> is input.
     *
     * @param ctxt Currently active deserialization context that can be accessed
     *    if implementation needs it
     * @return Value to use in place of <code>null</code>
     */
    Object getNullValue(DeserializationContext ctxt) throws JsonMappingException;
}
