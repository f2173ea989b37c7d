/*
 * Immutable holder of connection buffer sizes and text-coding settings, with a shared DEFAULT
 * instance. The only constructor fixes both sizes at 8192 and leaves charset, both coding error
 * actions and message constraints null, so readers must treat null as unset.
 */
package app.media;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public final class ConnectionConfig implements Cloneable {

    public static final ConnectionConfig DEFAULT = new ConnectionConfig();
    public final int bufferSize;
    public final int fragmentSizeHint;
    public final Charset charset;
    public final CodingErrorAction malformedInputAction;
    public final CodingErrorAction unmappableInputAction;
    public final HeaderLimits messageConstraints;

    public ConnectionConfig() {
        super();
        this.bufferSize = 8192;
        this.fragmentSizeHint = 8192;
        this.charset = null;
        this.malformedInputAction = null;
        this.unmappableInputAction = null;
        this.messageConstraints = null;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy and does not throw here because the class
        // implements Cloneable.
        return (ConnectionConfig) super.clone();
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        // Null fields appear as the text "null", because that is how StringBuilder.append renders
        // them.
        builder.append("[")
                .append("bufferSize=").append(bufferSize)
                .append(", fragmentSizeHint=").append(fragmentSizeHint)
                .append(", charset=").append(charset)
                .append(", malformedInputAction=").append(malformedInputAction)
                .append(", unmappableInputAction=").append(unmappableInputAction)
                .append(", messageConstraints=").append(messageConstraints)
                .append("]");
        return builder.toString();
    }

}
