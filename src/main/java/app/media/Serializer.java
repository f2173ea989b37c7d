/*
 * Coroutine context element that writes objects and encodes a context as a string.
 */
package app.media;

public interface Serializer<S> extends CoroutineContext.Element {
    void write(Object obj);

    String encode(CoroutineContext ctx);
}
