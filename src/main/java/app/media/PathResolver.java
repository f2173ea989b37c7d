/*
 * Declares string conversions around Jackson types: encode and encodeAs turn a value, the latter
 * with an explicit class, into a string, and resolve maps a string to a JavaType.
 */
package app.media;

import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.databind.JavaType;

public interface PathResolver {
    String encode(Object paramObject);

    /**
     * resolve is the only method declared to throw, with JsonMappingException.
     */
    JavaType resolve(String paramString, DatabindContext paramTypeOptions) throws JsonMappingException;

    String getName2();

    String encodeAs(Object paramObject,Class<?> type);

    String getPrefix();
}
