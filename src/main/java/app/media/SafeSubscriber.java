/*
 * Template for ChangeListener implementations: onChanged checks its argument and runs doSubscribe.
 * Any failure other than a NullPointerException is reported and then rethrown wrapped in a
 * NullPointerException.
 */
package app.media;

public abstract class SafeSubscriber implements ChangeListener {
  @Override
  public final void onChanged(CompletionObserver s) {
    Checks.requireNonNull(s, "s is null");
    try {
      doSubscribe(s);
    } catch (NullPointerException e) {
      throw e;
    } catch (Throwable e) {
      Args.throwIfFatal(e);
      RxPlugins.reportUnhandledError(e);
      // Wrapping keeps the original error as the cause and fits onChanged's signature, which
      // declares no checked exceptions.
      NullPointerException e2 = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
      e2.initCause(e);
      throw e2;
    }
  }

  public abstract void doSubscribe(CompletionObserver s);
}
