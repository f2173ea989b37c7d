package app.media;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Executor that hands each command to ArchTaskExecutor's main thread unchanged.
 */
public final class MainThreadExecutor3 implements Executor {
    @Override
    public final void execute(Runnable command) {
        ArchTaskExecutor.getInstance().postToMainThread(command);
    }
}
