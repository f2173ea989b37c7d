/*
 * An Error that reports an operation that is not implemented.
 */
package app.media;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotImplementedError extends Error {
    public NotImplementedError() {
        this(null, 1, null);
    }

    public NotImplementedError(String message) {
        super(message);
    }

    public NotImplementedError(String message, int mask, DefaultConstructorMarker marker) {
        // When bit 1 of mask is set, the given message is ignored and the default text is used.
        // The no-argument constructor passes mask 1.
        this((mask & 1) != 0 ? "An operation is not implemented." : message);
    }
}
