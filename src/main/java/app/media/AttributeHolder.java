package app.media;

/**
 * Named values shared by the steps of one HTTP exchange (HttpContext).
 */
public interface AttributeHolder {

    Object getAttribute(String name);

    void setAttribute(Object value, String name);
}
