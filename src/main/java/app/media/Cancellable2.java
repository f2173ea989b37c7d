package app.media;

/**
 * A minimal interface for objects that can have {@link #cancel()} called on them.
 */
public interface Cancellable2 {

  /**
   * Cancels this operation.
   */
  void cancel();
}
