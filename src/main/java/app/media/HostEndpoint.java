/*
 * Immutable host, port, path and security flag, validated in the constructor and printed as a
 * bracketed string.
 */
package app.media;

import java.util.Locale;

public final class HostEndpoint
{
    public final String hostname;
    public final int port;
    public final String path;

    public final boolean secure;

    public HostEndpoint(String host, int port, String path, boolean isSecure)
    {
        Args.notNull(host, "Host");
        Args.positive(port, "Port");
        Args.notNull(path, "Path");

        // Lowercasing uses Locale.ROOT so the stored hostname does not depend on the device
        // locale.
        this.hostname = host.toLowerCase(Locale.ROOT);
        this.port = port;
        // A path that Preconditions.isEmpty reports as empty is stored as "/".
        if (Preconditions.isEmpty(path))
            this.path = "/";
        else
            this.path = path;
        this.secure = isSecure;
    }

    @Override
    public final String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("[");
        if (secure)
            buf.append("(secure)");
        // For example, secure host Cam.Example.com on port 8443 with an empty path prints
        // [(secure)cam.example.com:8443/].
        buf.append(this.hostname).append(':').append(Integer.toString(this.port));
        buf.append(this.path);
        buf.append(']');
        return buf.toString();
    }
}
