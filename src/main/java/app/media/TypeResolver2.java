/*
 * Finds a payload provider for a class and reports whether a class is excluded.
 */
package app.media;

public interface TypeResolver2 {
    PayloadProvider findAdapter(Class<?> cls);

    boolean isExcluded(Class<?> cls);
}
