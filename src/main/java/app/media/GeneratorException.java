/*
 * Checked exception for generator errors, built on Jackson's JsonProcessingException; each
 * constructor passes its message, cause, or both straight to the superclass.
 */
package app.media;

import com.fasterxml.jackson.core.JsonProcessingException;

public final class GeneratorException extends JsonProcessingException {
    private static final long serialVersionUID = 1L;

    public GeneratorException(String msg) {
        super(msg);
    }

    public GeneratorException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public GeneratorException(Throwable rootCause) {
        super(rootCause);
    }
}
