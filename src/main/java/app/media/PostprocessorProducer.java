/*
 * Image pipeline stage between an input producer and a downstream callback. onResult wraps the
 * callback in a PostprocessConsumer, wraps that in a ForwardingConsumer and hands the outer one to
 * the input producer, so results flow input → ForwardingConsumer → PostprocessConsumer → callback.
 * The forwarding layer drops intermediate results. PostprocessConsumer keeps at most one pending
 * result under its own lock, schedules a DrainTask when a new valid one arrives, and lets at most
 * one terminal signal through by way of closeAndFinish.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

public final class PostprocessorProducer implements ResultCallback5<ResourceReference<CloseableImage>> {

   /**
    * Upstream producer; it receives the wrapped consumer, not the caller's callback.
    */
   public final ResultCallback5<ResourceReference<CloseableImage>> inputProducer;
   public final BitmapCreator pool;
   public final Executor executor;


   public PostprocessorProducer(BitmapMemoryCacheGetProducer producer, BitmapCreator bitmapCreator, Executor executor) {
      // getClass() on null throws NullPointerException, so a null producer or executor fails at
      // construction.
      producer.getClass();
      this.inputProducer = producer;
      this.pool = bitmapCreator;
      executor.getClass();
      this.executor = executor;
   }

   @Override
   public final void onResult(TaskCallback<ResourceReference<CloseableImage>> callback, MediaItem item) {
      Logger3 requestListener = item.getState();
      // Fails with NullPointerException if the item has no parent.
      item.getParent().getClass();
      String requestId = item.getId();
      PostprocessorProducer.PostprocessConsumer consumer = new PostprocessorProducer.PostprocessConsumer(callback, requestListener, requestId, null, item);
      PostprocessorProducer.ForwardingConsumer forwardingConsumer = new PostprocessorProducer.ForwardingConsumer(consumer);
      this.inputProducer.onResult(forwardingConsumer, item);
   }

   public final class ForwardingConsumer extends ProgressListenerAdapter<ResourceReference<CloseableImage>, ResourceReference<CloseableImage>> {

      public ForwardingConsumer(TaskCallback callback) {
         super(callback);
      }

      @Override
      public final void onNewResult(int status, Object result) {
         ResourceReference ref = (ResourceReference)result;
         // Intermediate results stop here; every other status and its reference goes on to the
         // PostprocessConsumer.
         if(!ListenerBase.isIntermediate(status)) {
            this.listener.onSuccess(status, ref);
         }
      }
   }

   public final class PostprocessConsumer extends ProgressListenerAdapter<ResourceReference<CloseableImage>, ResourceReference<CloseableImage>> {

      public final Logger3 requestListener;
      public final String requestId;
      /**
       * Set once by closeAndFinish; after that no result, completion or failure reaches the
       * listener.
       */
      public boolean isFinished = false;
      /**
       * Owned copy of the newest result not yet drained, replaced or cleared only under this
       * object's lock.
       */
      public ResourceReference<CloseableImage> pendingResult = null;
      public int pendingStatus = 0;
      public boolean hasPendingResult = false;
      public boolean isScheduled = false;
      public final PostprocessorProducer producer = PostprocessorProducer.this;


      public PostprocessConsumer(TaskCallback<ResourceReference<CloseableImage>> callback, Logger3 requestListener, String requestId, Descriptor postprocessor, MediaItem item) {
         super(callback);
         this.requestListener = requestListener;
         this.requestId = requestId;
         // When the item calls this listener's onStart, the consumer finishes, releases any
         // pending result and reports completion, unless it had already finished.
         EmptyCallback cancelCallback = new EmptyCallback() {
            @Override
            public final void onStart() {
               if(PostprocessConsumer.this.closeAndFinish()) {
                  PostprocessConsumer.this.listener.onComplete();
               }

            }
         };
         item.setListener(cancelCallback);
      }

      public static void doPostprocessing(PostprocessorProducer.PostprocessConsumer consumer, ResourceReference ref, int status) {
         // The caller must pass a valid reference; an invalid one fails the argument check.
         Preconditions.checkArgument(ResourceReference.isValid(ref));
         // Only RefCountedBitmap images go through postprocessImage; any other image is forwarded
         // unchanged with the same status.
         if((CloseableImage)ref.get() instanceof RefCountedBitmap) {
            Logger3 listener = consumer.requestListener;
            String id = consumer.requestId;
            listener.logInfo(id, "PostprocessorProducer");
            ResourceReference<CloseableImage> result = null;
            try {
               try {
                  result = consumer.postprocessImage((CloseableImage)ref.get());
               } catch (Exception e) {
                  if(listener.isEnabled(id)) {
                     throw null;
                  }
                  listener.logWithThrowable(id, "PostprocessorProducer", e, null);
                  // A failure ends the request, but the listener gets onFailure only if nothing
                  // finished it first.
                  if(consumer.closeAndFinish()) {
                     consumer.listener.onFailure(e);
                  }
                  return;
               }

               if(listener.isEnabled(id)) {
                  throw null;
               }
               listener.logWithFields(id, "PostprocessorProducer", null);
               consumer.forwardResult(status, result);
            } finally {
               ResourceReference.closeSafely(result);
            }
            return;
         }

         consumer.forwardResult(status, ref);
      }

      @Override
      public final void onComplete() {
         boolean finished = this.closeAndFinish();
         if(finished) {
            this.listener.onComplete();
         }
      }

      @Override
      public final void onError(Throwable error) {
         boolean finished = this.closeAndFinish();
         if(finished) {
            this.listener.onFailure(error);
         }
      }

      @Override
      public final void onNewResult(int status, Object result) {
         ResourceReference ref = (ResourceReference)result;
         // An invalid reference is passed on as null only when its status is last; invalid
         // intermediate results are ignored.
         if(!ResourceReference.isValid(ref)) {
            if(ListenerBase.isLast(status)) {
               this.forwardResult(status, null);
            }
         } else {
            ResourceReference<CloseableImage> oldResult;
            boolean shouldSchedule;
            // The swap and the scheduling decision share one critical section, and
            // shouldScheduleProcessing sets isScheduled, so two threads cannot both schedule a
            // drain for the same state.
            synchronized(this) {
               if(this.isFinished) {
                  return;
               }

               oldResult = this.pendingResult;
               // Cloned so the pending copy stays valid after the caller closes its own reference.
               this.pendingResult = ResourceReference.cloneOrNull(ref);
               this.pendingStatus = status;
               this.hasPendingResult = true;
               shouldSchedule = this.shouldScheduleProcessing();
            }

            // The replaced copy is closed outside the lock; a newer result overwrites an undrained
            // older one instead of queueing behind it.
            ResourceReference.closeSafely(oldResult);
            if(shouldSchedule) {
               PostprocessorProducer.this.executor.execute(new DrainTask(this));
            }
         }

      }

      public final void forwardResult(int status, ResourceReference ref) {
         // Non-last results are delivered unless the consumer has finished. A last result first
         // claims the finish through closeAndFinish, so only the first terminal delivery reaches
         // the listener.
         boolean isLast = ListenerBase.isLast(status);
         if(!isLast) {
            boolean finished;
            synchronized(this) {
               finished = this.isFinished;
            }

            if(finished) {
               return;
            }

            this.listener.onSuccess(status, ref);
         } else {
            boolean closed = this.closeAndFinish();
            if(!closed) {
               return;
            }

            this.listener.onSuccess(status, ref);
         }
      }

      /**
       * Returns true only for the first caller; it marks the consumer finished and closes the
       * pending copy after leaving the lock.
       */
      public final boolean closeAndFinish() {
         ResourceReference<CloseableImage> oldResult;
         synchronized(this) {
            if(this.isFinished) {
               return false;
            }

            oldResult = this.pendingResult;
            this.pendingResult = null;
            this.isFinished = true;
         }

         ResourceReference.closeSafely(oldResult);
         return true;
      }

      // Always ends in a NullPointerException.
      public final ResourceReference<CloseableImage> postprocessImage(CloseableImage image) {
         Bitmap bitmap = ((RefCountedBitmap)image).bitmap;
         BitmapCreator bitmapCreator = PostprocessorProducer.this.pool;
         throw null;
      }

      /**
       * True only when unfinished, holding a valid pending result and not yet scheduled; it then
       * sets isScheduled, so a second call in the same state returns false.
       */
      public final synchronized boolean shouldScheduleProcessing() {
         if(!this.isFinished && this.hasPendingResult && !this.isScheduled && ResourceReference.isValid(this.pendingResult)) {
            this.isScheduled = true;
            return true;
         }
         return false;
      }
   }

   public final class RetainingConsumer extends ProgressListenerAdapter<ResourceReference<CloseableImage>, ResourceReference<CloseableImage>> {

      public ResourceReference<CloseableImage> pendingResult;
      public boolean isFinished;


      protected RetainingConsumer() {
         super((TaskCallback)null);
      }

      /**
       * Same first-caller-wins rule as closeAndFinish: true once, then false.
       */
      public final boolean markFinished() {
         ResourceReference<CloseableImage> oldResult;
         synchronized(this) {
            if(this.isFinished) {
               return false;
            }

            oldResult = this.pendingResult;
            this.pendingResult = null;
            this.isFinished = true;
         }

         ResourceReference.closeSafely(oldResult);
         return true;
      }

      @Override
      public final void onComplete() {
         boolean finished = this.markFinished();
         if(finished) {
            this.listener.onComplete();
         }
      }

      @Override
      public final void onError(Throwable error) {
         boolean finished = this.markFinished();
         if(finished) {
            this.listener.onFailure(error);
         }
      }

      @Override
      public final void onNewResult(int status, Object result) {
         ResourceReference ref = (ResourceReference)result;
         // A non-intermediate result replaces the held copy. A fresh clone of the held copy then
         // goes downstream with status 0 and is closed after onSuccess returns, so a listener that
         // keeps it must clone it.
         if(!ListenerBase.isIntermediate(status)) {
            update: {
               ResourceReference<CloseableImage> oldResult;
               synchronized(this) {
                  if(this.isFinished) {
                     // Breaking out when finished still reaches the check below, which returns
                     // without delivering.
                     break update;
                  }

                  oldResult = this.pendingResult;
                  this.pendingResult = ResourceReference.cloneOrNull(ref);
               }

               ResourceReference.closeSafely(oldResult);
            }

            ResourceReference resultCopy;
            synchronized(this) {
               if(this.isFinished) {
                  return;
               }

               // Cloned under the lock so a concurrent markFinished cannot close the held
               // reference before a copy exists.
               resultCopy = ResourceReference.cloneOrNull(this.pendingResult);
            }

            try {
               this.listener.onSuccess(0, resultCopy);
            } finally {
               ResourceReference.closeSafely(resultCopy);
            }
         }
      }
   }
}
