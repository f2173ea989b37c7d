package app.media;

import org.apache.http.util.CharArrayBuffer;

import org.apache.http.ProtocolVersion;

import java.io.Serializable;

/**
 * Status line made of a protocol version, a status code and a textual reason.
 */
public final class StatusLine implements Cloneable, Serializable {

    /**
     * Changing this breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -2443303766890459269L;

    /** The protocol version. */
    private final ProtocolVersion protoVersion;

    /** The status code. */
    private final int statusCode;

    /** The reason phrase. */
    private final String reasonPhrase;

    /**
     * Creates a status line.
     *
     * @param version       protocol version of the response
     * @param statusCode    status code of the response
     * @param reasonPhrase  reason phrase to the status code, or {@code null}
     */
    public StatusLine(final ProtocolVersion version, final int statusCode,
                      final String reasonPhrase) {
        super();
        Args.notNull(version, "Version");
        this.protoVersion = version;
        // A null version and a negative code are rejected. reasonPhrase may be null.
        Args.notNegative(statusCode, "Status code");
        this.statusCode    = statusCode;
        this.reasonPhrase  = reasonPhrase;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // only immutable fields, no need to copy
        return super.clone();
    }

    public ProtocolVersion getProtocolVersion() {
        return this.protoVersion;
    }

    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String toString() {
        final CharArrayBuffer buffer = new CharArrayBuffer(64);
        // The 9 covers "/1.1", two spaces and a three-digit code. For "HTTP" that gives 4 + 9 =
        // 13, plus "OK" makes 15, which is the length of "HTTP/1.1 200 OK". It is only a capacity
        // hint, and the buffer grows if needed.
        int len = getProtocolVersion().getProtocol().length() + 9;
        final String reasonPhrase = getReasonPhrase();
        buffer.ensureCapacity(reasonPhrase != null ? len + reasonPhrase.length() : len);
        buffer.append(getProtocolVersion().toString());
        buffer.append(' ');
        buffer.append(Integer.toString(getStatusCode()));
        buffer.append(' ');
        // A null reason still leaves the trailing space, as in "HTTP/1.1 200 ".
        if (reasonPhrase != null) {
            buffer.append(reasonPhrase);
        }
        return buffer.toString();
    }

}
