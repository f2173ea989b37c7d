/*
 * Runs a Runnable over and over: each call runs it once and then submits this same object back to
 * the executor, so the cycle continues until disposed or until the runnable throws. Two atomic
 * slots hold futures. taskFuture is filled from outside through replaceFuture, and call fills
 * selfFuture with the future of its own resubmission. dispose swaps the CANCELLED_TASK marker into
 * both slots and cancels what was there. Once a slot holds the marker, any future offered to it is
 * cancelled at once instead of stored.
 */
package app.media;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableTask implements Callable, Disposable {

   /**
    * Compared only by identity, as the disposed marker in both slots.
    */
   public static final FutureTask<Void> CANCELLED_TASK = new FutureTask<>(RxFunctions.EMPTY_RUNNABLE, null);
   public final Runnable runnable;
   public final AtomicReference<Future<?>> taskFuture;
   public final AtomicReference<Future<?>> selfFuture;
   public final ExecutorService executor;
   /**
    * Set while call runs, so cancelling from inside the task does not interrupt its own thread;
    * reset to null when call ends.
    */
   public Thread runnerThread;


   public CancellableTask(Runnable runnable, ExecutorService executor) {
      this.runnable = runnable;
      this.taskFuture = new AtomicReference();
      this.selfFuture = new AtomicReference();
      this.executor = executor;
   }

   public final void replaceFuture(Future<?> future) {
      while(true) {
         AtomicReference reference = this.taskFuture;
         Future current = (Future)reference.get();
         if(current == CANCELLED_TASK) {
            // Already disposed, so the new future is cancelled, with interruption only when called
            // from a thread other than the one running call.
            future.cancel(this.runnerThread != Thread.currentThread());
            return;
         }

         // If the swap fails because another thread changed the slot, the outer loop rereads it
         // and checks for the marker again.
         do {
            if(reference.compareAndSet(current, future)) {
               return;
            }
         } while(reference.get() == current);
      }
   }

   @Override
   public final Object call() {
      this.runnerThread = Thread.currentThread();

      try {
         this.runnable.run();
         // The future is stored only after submitting, so a dispose racing with this line is
         // caught by the marker check below, which cancels the new run.
         Future future = this.executor.submit(this);

         while(true) {
            AtomicReference reference = this.selfFuture;
            Future current = (Future)reference.get();
            if(current == CANCELLED_TASK) {
               future.cancel(this.runnerThread != Thread.currentThread());
               break;
            }

            do {
               if(reference.compareAndSet(current, future)) {
                  this.runnerThread = null;
                  return null;
               }
            } while(reference.get() == current);
         }

         this.runnerThread = null;
         return null;
      } catch (Throwable e) {
         this.runnerThread = null;
         RxPlugins.reportUnhandledError(e);
      }

      return null;
   }

   @Override
   public final void dispose() {
      Future previousTask = (Future)this.taskFuture.getAndSet(CANCELLED_TASK);
      if(previousTask != null && previousTask != CANCELLED_TASK) {
         boolean interrupt;
         if(this.runnerThread != Thread.currentThread()) {
            interrupt = true;
         } else {
            interrupt = false;
         }

         previousTask.cancel(interrupt);
      }

      Future previousSelf = (Future)this.selfFuture.getAndSet(CANCELLED_TASK);
      if(previousSelf != null && previousSelf != CANCELLED_TASK) {
         boolean interrupt;
         if(this.runnerThread != Thread.currentThread()) {
            interrupt = true;
         } else {
            interrupt = false;
         }

         previousSelf.cancel(interrupt);
      }

   }

   @Override
   public final boolean isDisposed() {
      // Only taskFuture is checked, so this turns true as soon as dispose has run.
      Object current = this.taskFuture.get();
      boolean disposed;
      if(current == CANCELLED_TASK) {
         disposed = true;
      } else {
         disposed = false;
      }

      return disposed;
   }
}
