/*
 * Interface extending JobHandle with one boolean complete() method.
 */
package app.media;

public interface Completable extends JobHandle {
    boolean complete();
}
