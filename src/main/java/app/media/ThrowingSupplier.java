/*
 * Supplier whose get2 never returns: each call throws a Gson JsonIOException with the stored
 * message.
 */
package app.media;

import com.google.gson.JsonIOException;

public final class ThrowingSupplier implements ValueSupplier3<Object> {
    public final String message;

    public ThrowingSupplier(String message) {
        this.message = message;
    }

    @Override
    public final Object get2() {
        throw new JsonIOException(this.message);
    }
}
