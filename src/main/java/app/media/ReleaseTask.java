/*
 * Lifecycle hooks that feed an owner entry's task lists to RequestTask. onStart detaches one
 * callback pair under the owner's lock and gathers work while holding it. It dispatches that work
 * only after releasing the lock and then notifies the pair's callback.
 */
package app.media;

import android.util.Pair;

import java.util.ArrayList;

public final class ReleaseTask extends LifecycleCallback {
    public final Pair pair;
    public final TaskRegistry.Entry owner;

    public ReleaseTask(TaskRegistry.Entry owner, Pair pair) {
        this.owner = owner;
        this.pair = pair;
    }

    @Override
    public final void onStart() {
        RequestTask requestTask = null;
        ArrayList toStart = null;
        ArrayList toCancel = null;
        ArrayList toStop = null;
        boolean isRemovedActivity;
        synchronized (owner) {
            isRemovedActivity = owner.callbacks.remove(pair);
            if (isRemovedActivity) {
                // If the last pair was just removed, only the pending task is finished. Otherwise
                // the three lists are gathered, and lists not gathered stay null when dispatched.
                if (owner.callbacks.isEmpty()) {
                    requestTask = owner.pendingTask;
                } else {
                    toStop = owner.tasksToStop();
                    toCancel = owner.tasksToCancel();
                    toStart = owner.tasksToStart();
                }
            }
        }
        RequestTask.dispatchStop(toStop);
        RequestTask.dispatchCancel(toCancel);
        RequestTask.dispatchStart(toStart);
        if (requestTask != null) {
            requestTask.dispatchFinished();
        }
        // onComplete runs only for a pair that was actually present; a repeated call finds nothing
        // and skips it.
        if (isRemovedActivity) {
            ((TaskCallback) pair.first).onComplete();
        }
    }

    @Override
    public final void onStop() {
        RequestTask.dispatchStart(owner.tasksToStart());
    }

    @Override
    public final void onPause() {
        RequestTask.dispatchCancel(owner.tasksToCancel());
    }

    @Override
    public final void onResume() {
        RequestTask.dispatchStop(owner.tasksToStop());
    }
}
