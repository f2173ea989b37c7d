/*
 * Value supplier for a failure: it holds a message and, when asked for its value, throws a Gson
 * JsonIOException with that message instead of returning; kind only changes toString.
 */
package app.media;

import com.google.gson.JsonIOException;

public final class FailedValue implements ValueSupplier3 {
    public final int kind;
    public final String message;

    public FailedValue(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override
    public Object get2() {
        throw new JsonIOException(this.message);
    }

    @Override
    public String toString() {
        // Only kind 1 renders as <message>; any other kind falls back to Object.toString.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder();
                sb.append('<');
                sb.append(this.message);
                sb.append('>');
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
