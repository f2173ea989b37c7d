/*
 * Flow that also exposes a single value through getValue.
 */
package app.media;

public interface ValueHolder3<T> extends Flow {
    T getValue();
}
