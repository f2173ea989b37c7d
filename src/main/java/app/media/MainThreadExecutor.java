/*
 * Hands out one lazily created shared object whose Executor posts each Runnable to a Handler on
 * the main looper, so commands run later on the main thread.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final public class MainThreadExecutor {

    public static MainThreadExecutor instance = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    public static MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

}
