/*
 * Disposable job that exposes its parent and reacts to a child's cancellation.
 */
package app.media;

public interface ParentAwareJob extends Disposable2 {
    boolean childCancelled(Throwable cause);

    JobHandle getParent();
}
