/*
 * Collects Releasable objects in a HashSet, so an object added twice is released once. A Runnable
 * first checks that it runs on the main looper's thread, then releases every collected object and
 * empties the set. The manager also holds a main-looper Handler through which that task can be
 * posted.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

public final class ReleaseManager {
    public static ReleaseManager instance;
    public final HashSet releasables;
    public final Handler mainHandler;
    public final Runnable releaseTask;

    public interface Releasable {
        void release();
    }

    public static void assertMainThread() {
        // Compares the main looper's thread with the current thread and passes the result to
        // Preconditions.checkState.
        Preconditions.checkState(Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    public ReleaseManager() {
        this.releaseTask = new Runnable() {
            @Override
            public final void run() {
                ReleaseManager.assertMainThread();
                ReleaseManager releaseManager = ReleaseManager.this;
                Iterator iterator = releaseManager.releasables.iterator();
                while (iterator.hasNext()) {
                    ((Releasable) iterator.next()).release();
                }
                // The set is emptied only after every release call has returned.
                releaseManager.releasables.clear();
            }
        };
        this.releasables = new HashSet();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
