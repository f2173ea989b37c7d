/*
 * Wraps one deferred call: when run, it passes the captured enabled flag to the captured target's
 * onScanStateChanged.
 */
package app.media;

public final class CallbackRunnable implements Runnable {
  public final boolean enabled;
  public final BleScanCallback target;

  @Override
  public final void run() {
    target.onScanStateChanged(enabled);
  }

  public CallbackRunnable(BleScanCallback target, boolean enabled) {
    this.target = target;
    this.enabled = enabled;
  }
}
