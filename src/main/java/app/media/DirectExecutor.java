/*
 * Runs each submitted task at once, synchronously, on the calling thread.
 */
package app.media;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
