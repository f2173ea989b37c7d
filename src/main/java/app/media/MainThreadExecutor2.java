/*
 * Defines pool sizes from the processor count, and an Executor that posts work to the main thread.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor2 {
    public static final MainThreadExecutor2 INSTANCE = new MainThreadExecutor2();
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;
    public final PostingExecutor mainThread = new PostingExecutor();

    static {
        // For example, 4 processors give a core size of 5 and a maximum of 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = (availableProcessors * 2) + 1;
    }

    public final static class PostingExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            // Creates a new Handler on each call. post always queues the runnable, even when it is
            // called on the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
