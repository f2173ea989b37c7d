/*
 * Coroutine over Unit that passes a failed job's exception, with its context, to
 * Preconditions.handleUncaughtException and returns true to mark it handled.
 */
package app.media;

import kotlin.Unit;

public class ErrorLoggingSubscriber extends BaseCoroutine<Unit> {
   public ErrorLoggingSubscriber(CoroutineContext coroutineContext, boolean recycleContext) {
      super(coroutineContext, recycleContext);
   }

   @Override
   public final boolean handleJobException(Throwable throwable) {
      Preconditions.handleUncaughtException(context, throwable);
      return true;
   }
}
