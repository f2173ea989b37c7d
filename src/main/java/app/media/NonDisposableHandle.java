/*
 * A shared handle that does nothing when disposed, has no parent and always returns false when a
 * child is cancelled.
 */
package app.media;

public final class NonDisposableHandle implements Disposable2, ParentAwareJob {
  public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

  @Override
  public final void dispose() { }

  @Override
  public final JobHandle getParent() {
    return null;
  }

  @Override
  public final boolean childCancelled(Throwable cause) {
    return false;
  }

  @Override
  public final String toString() {
    return "NonDisposableHandle";
  }
}
