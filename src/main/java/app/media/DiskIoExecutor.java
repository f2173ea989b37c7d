package app.media;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Executor that passes each command straight to ArchTaskExecutor's disk-IO executor.
 */
public final class DiskIoExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        ArchTaskExecutor.getInstance().executeOnDiskIO(command);
    }
}
