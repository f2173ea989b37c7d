/*
 * Thread factory whose threads lower their own Android priority to the background level 10 and
 * then run the given task.
 */
package app.media;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable runnable) {
      return new Thread(new Runnable() {
         @Override
         public final void run() {
            // run the task at background priority
            try {
               // setThreadPriority with a single argument affects the calling thread, so it must
               // run inside the new thread. Any failure is swallowed so the task still runs.
               android.os.Process.setThreadPriority(10);
            } catch (Throwable ignored) {
            }

            runnable.run();
         }
      });
   }
}
