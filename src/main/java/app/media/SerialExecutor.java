/*
 * Runs submitted tasks on a delegate Executor with at most maxWorkers Worker runs active at once.
 * At the default of 1, tasks run one at a time in queue order. execute queues the task and tries
 * to start a worker. Each Worker run takes at most one task, releases its slot and starts another
 * run if the queue is not empty. Shutdown queries always report running, and the shutdown and
 * await methods throw UnsupportedOperationException.
 */
package app.media;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor extends AbstractExecutorService {
   public final String name;
   public final Executor delegate;
   /**
    * Upper bound on active workers; it is volatile, so the next startWorkerIfNeeded sees a change.
    */
   public volatile int maxWorkers;
   public final BlockingQueue<Runnable> queue;
   /**
    * The same instance is submitted for every start; it has no fields of its own.
    */
   public final SerialExecutor.Worker worker;
   public final AtomicInteger activeWorkers;
   /**
    * Largest queue size seen so far; it is used only to log a new high.
    */
   public final AtomicInteger maxPending;
   public static final int DEBUG_LEVEL;

   public SerialExecutor(Executor executor, LinkedBlockingQueue<Runnable> queue) {
      this.name = "SerialExecutor";
      this.delegate = executor;
      this.maxWorkers = 1;
      this.queue = queue;
      this.worker = this.new Worker();
      this.activeWorkers = new AtomicInteger(0);
      this.maxPending = new AtomicInteger(0);
   }

   @Override
   public final boolean isShutdown() {
      return false;
   }

   @Override
   public final boolean isTerminated() {
      return false;
   }

   @Override
   public final boolean awaitTermination(long timeout, TimeUnit unit) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final List<Runnable> shutdownNow() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void shutdown() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void execute(Runnable runnable) {
      if (runnable != null) {
         // offer returns false on a full bounded queue instead of blocking, and that becomes a
         // RejectedExecutionException.
         if (this.queue.offer(runnable)) {
            int size = this.queue.size();
            int pending = this.maxPending.get();
            // compareAndSet lets only one of several racing callers log a given new high, and the
            // others skip the log.
            if (size > pending && this.maxPending.compareAndSet(pending, size)) {
               LogUtil.logDebugPair(SerialExecutor.class, "%s: max pending work in queue = %d", this.name, size);
            }

            this.startWorkerIfNeeded();
         } else {
            throw new RejectedExecutionException(this.name + " queue is full, size=" + this.queue.size());
         }
      } else {
         throw new NullPointerException("runnable parameter is null");
      }
   }

   public final void startWorkerIfNeeded() {
      int current;
      int next;
      do {
         // This CAS loop claims a slot only while the active count is below maxWorkers and rereads
         // the count after a lost race. With maxWorkers 1 and no worker active, the first caller
         // moves the count from 0 to 1 and submits the worker; later callers see 1 and return.
         current = this.activeWorkers.get();
         if (current >= this.maxWorkers) {
            return;
         }

         next = current + 1;
         if (this.activeWorkers.compareAndSet(current, next)) {
            LogUtil.logDebugTriple(SerialExecutor.class, "%s: starting worker %d of %d", this.name, next, this.maxWorkers);
            this.delegate.execute(this.worker);
            return;
         }

         LogUtil.logDebug(SerialExecutor.class, "%s: race in startWorkerIfNeeded; retrying", this.name);
      } while(true);
   }

   static {
      DEBUG_LEVEL = 0;
   }

   public final class Worker implements Runnable {
      @Override
      public final void run() {
         SerialExecutor executor = SerialExecutor.this;

         try {
            Runnable runnable = executor.queue.poll();
            if (runnable != null) {
               runnable.run();
            } else {
               LogUtil.logDebug(SerialExecutor.class, "%s: Worker has nothing to run", executor.name);
            }
         } finally {
            // The count drops before the queue is checked. A task offered at the same moment is
            // then either picked up by execute's own start or found here, so a queued task is not
            // left without a worker.
            int remaining = executor.activeWorkers.decrementAndGet();
            if (!executor.queue.isEmpty()) {
               executor.startWorkerIfNeeded();
            } else {
               LogUtil.logDebugPair(SerialExecutor.class, "%s: worker finished; %d workers left", executor.name, remaining);
            }
         }

      }
   }
}
