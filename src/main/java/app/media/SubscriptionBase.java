/*
 * Base for subscriptions that also present a queue interface, with an atomic int inherited from
 * AtomicInteger. Both offer methods throw UnsupportedOperationException, so items can only be
 * drained through poll. Subclasses implement cancel, poll, isEmpty, clear, request and
 * requestFusion.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SubscriptionBase<T> extends AtomicInteger implements FusionRequest, SubscriptionControl {

  private static final long serialVersionUID = -6671519529404341862L;

  @Override
  public final boolean offer(Object e) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  public final boolean offer(T v1, T v2) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  abstract public void cancel();

  @Override
  abstract public Object poll();

  @Override
  abstract public boolean isEmpty();

  @Override
  abstract public void clear();

  @Override
  abstract public void request(long n);

  @Override
  abstract public int requestFusion(int mode);

}
