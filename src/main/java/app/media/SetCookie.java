package app.media;

/**
 * A cookie that keeps the attributes its Set-Cookie header named, so a spec can tell an attribute
 * that was given from one it defaulted.
 */
public interface SetCookie extends Cookie {
    String getAttribute(String name);

    boolean containsAttribute(String name);
}
