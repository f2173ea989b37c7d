/*
 * Adapts an Android Handler to the Executor interface, so each submitted command is posted to that
 * Handler's thread.
 */
package app.media;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;
    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
