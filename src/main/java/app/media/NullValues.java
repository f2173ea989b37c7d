/*
 * Holds a named constant that is always null.
 */
package app.media;

public abstract class NullValues {
    public static final Object NULL = null;
}
