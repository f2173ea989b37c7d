package app.media;

/**
 * An HTTP cookie as the cookie specs read it: name, value, the domain and path it is bound to,
 * the ports it may go to and the spec version it came under.
 */
public interface Cookie {
    String getName();

    String getValue();

    String getDomain();

    String getPath();

    int[] getPorts();

    int getVersion();
}
