package app.media;

public class ErrorLoggingSubscriber extends BaseCoroutine<FrameSink2> {
   public ErrorLoggingSubscriber(CoroutineContext coroutineContext, boolean recycleContext) {
      super(coroutineContext, recycleContext);
   }

   @Override
   public final boolean handleJobException(Throwable throwable) {
      Preconditions.handleUncaughtException(context, throwable);
      return true;
   }
}
