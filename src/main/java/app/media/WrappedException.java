package app.media;

/**
 * Checked exception that wraps another throwable.
 */
public final class WrappedException extends Exception {

  /**
   * The given throwable becomes the cause.
   */
  public WrappedException(Throwable exception) {
    super(exception);
  }
}
