/*
 * A JsonAdapter for T whose subclasses also expose a delegate adapter for the same type.
 */
package app.media;

public abstract class AbstractTransformer<T> extends JsonAdapter<T> {
    public abstract JsonAdapter<T> getDelegate();
}
