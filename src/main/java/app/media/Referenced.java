/*
 * Interface with no methods; ReferenceHolder only carries a mutable SerializerProvider field.
 */
package app.media;

import com.fasterxml.jackson.databind.SerializerProvider;

public interface Referenced {
    public static class ReferenceHolder implements Referenced {
        public SerializerProvider reference;
    }
}
