package app.media;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the pipeline's worker threads, each running at background priority.
 */
public final class PipelineThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        });
    }
}
