package app.media;

import java.util.LinkedList;

/**
 * Keeps a list of loader listeners with no duplicates, guarded by the instance lock. When a
 * removal leaves the list empty, onAllListenersRemoved is called with the caller's flag.
 * Subclasses decide how results and successes are handled.
 */
public abstract class ListenerRegistry<T extends PipelineStage2> {
    public final LinkedList listeners = new LinkedList();

    public void addListener(GifLibraryLoader loader) {
        synchronized (this) {
            if (!this.listeners.contains(loader)) {
                this.listeners.add(loader);
                synchronized (this) {
                }
            }
        }
    }

    public final synchronized void removeListener(GifLibraryLoader loader, boolean flag) {
        this.listeners.remove(loader);
        // The hook runs on any removal that leaves the list empty. This includes removing a loader
        // from a list that was already empty.
        if (this.listeners.isEmpty()) {
            onAllListenersRemoved(flag);
        }
    }

    public synchronized void onAllListenersRemoved(boolean flag) {
    }

    public abstract void onResult(Object obj);

    public abstract void onSuccess(T t);
}
