/*
 * Generic EventObserver subtype that adds no members of its own.
 */
package app.media;

public interface TypedSource<T> extends EventObserver<T> {
}
