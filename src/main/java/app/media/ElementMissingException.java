/*
 * NoSuchElementException subtype that only passes its message to the superclass.
 */
package app.media;

import java.util.NoSuchElementException;

public final class ElementMissingException extends NoSuchElementException {
    public ElementMissingException(String message) {
        super(message);
    }
}
