/*
 * Signals required fields missing from a message, either naming them from a list or, for the lite
 * runtime, with a fixed text and no list; it converts to an InvalidProtocolBufferException
 * carrying the same message.
 */
package app.media;

import java.util.Collections;
import java.util.List;

public final class MissingFieldsException extends RuntimeException {
    private static final long serialVersionUID = -7466929953374883507L;

    public com.google.protobuf.InvalidProtocolBufferException asInvalidProtocolBufferException() {
        return new com.google.protobuf.InvalidProtocolBufferException(getMessage());
    }

    private final List<String> missingFields;

    public List<String> getMissingFields() {
        // Throws for the lite-runtime form, whose list is null.
        return Collections.unmodifiableList(missingFields);
    }

    public MissingFieldsException(com.google.protobuf.MessageLite message) {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
        this.missingFields = null;
    }

    public MissingFieldsException(List<String> list) {
        super(buildMessage(list));
        this.missingFields = list;
    }

    /**
     * E.g. [a, b] gives "Message missing required fields: a, b"; an empty list leaves only the
     * prefix.
     */
    private static String buildMessage(List<String> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("Message missing required fields: ");
        boolean first = true;
        for (String str : list) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(str);
        }
        return sb.toString();
    }
}
