/*
 * An empty generic interface whose type parameter must extend ClientSession.
 */
package app.media;

public interface BoundedTarget<T extends ClientSession> {
}
