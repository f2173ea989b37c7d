package app.media;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Executor that passes each command straight to ArchTaskExecutor.
 */
public final class DiskIoExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        ArchTaskExecutor.OooO0O0(command);
    }
}
