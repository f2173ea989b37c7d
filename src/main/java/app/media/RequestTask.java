/*
 * Holds one fetch request's fixed data (request, id, logger, tag, level) and its non-final
 * prefetch, paused and priority fields, plus a listener list guarded by the object's lock.
 * dispatchFinished notifies listeners once. setListener gives late listeners the same start call,
 * and updatePaused hands back a snapshot for the caller to notify outside the lock.
 */
package app.media;

import java.util.ArrayList;
import java.util.Iterator;

public class RequestTask implements MediaItem {
    public final FetchRequest source;
    public final String requestId;
    public final Logger3 logger;
    public final Object tag;
    public final FetchRequest.RequestLevel level;
    /**
     * Guarded by this object's lock; callers iterate copies, so callbacks never run under the lock
     * or over a list that setListener may change.
     */
    public final ArrayList listeners;
    public boolean prefetch;
    public Priority state;
    public boolean paused;
    /**
     * Set once by dispatchFinished and never cleared in this class, so dispatchFinished notifies
     * at most once.
     */
    public boolean dispatched;

    public RequestTask(FetchRequest request, String id, Logger3 logger, Object tag, FetchRequest.RequestLevel level,
                                   boolean prefetch, boolean paused, Priority state) {
        source = request;
        requestId = id;
        this.logger = logger;
        this.tag = tag;
        this.level = level;
        this.prefetch = prefetch;
        this.state = state;
        this.paused = paused;
        dispatched = false;
        listeners = new ArrayList<>();
    }

    /**
     * A null list is a no-op; each element is cast to StateCallback and gets onStop, so any other
     * element type throws ClassCastException.
     */
    public static void dispatchStart(ArrayList list) {
        if (list == null)
            return;
        Iterator it = list.iterator();
        while (it.hasNext())
            ((StateCallback) it.next()).onStop();
    }

    /**
     * Same shape as dispatchStart, calling onResume on each StateCallback.
     */
    public static void dispatchStop(ArrayList list) {
        if (list == null)
            return;
        Iterator it = list.iterator();
        while (it.hasNext())
            ((StateCallback) it.next()).onResume();
    }

    /**
     * Same shape again, calling onPause on each StateCallback.
     */
    public static void dispatchCancel(ArrayList list) {
        if (list == null)
            return;
        Iterator it = list.iterator();
        while (it.hasNext())
            ((StateCallback) it.next()).onPause();
    }

    @Override
    public final Object getValue() {
        return tag;
    }

    @Override
    public final synchronized Priority getSource() {
        return state;
    }

    /**
     * Adding and reading dispatched in one locked block means each listener gets exactly one
     * start: either dispatchFinished's snapshot includes it, or it sees dispatched true and is
     * started here, outside the lock.
     */
    @Override
    public final void setListener(EmptyCallback listener) {
        boolean dispatchedNow;
        synchronized (this) {
            listeners.add(listener);
            dispatchedNow = dispatched;
        }
        if (dispatchedNow) {
            listener.onStart();
        }
    }

    @Override
    public final FetchRequest getParent() {
        return source;
    }

    @Override
    public final Logger3 getState() {
        return logger;
    }

    @Override
    public final synchronized boolean isReady() {
        return prefetch;
    }

    /**
     * Synchronized so the read sees changes made under the same lock by updatePaused.
     */
    @Override
    public final synchronized boolean isActive() {
        return paused;
    }

    @Override
    public final FetchRequest.RequestLevel getType() {
        return level;
    }

    /**
     * Only the first call notifies; later calls get a null list and do nothing.
     */
    public final void dispatchFinished() {
        ArrayList list;

        synchronized (this) {
            if (dispatched) {
                list = null;
            } else {
                dispatched = true;
                list = new ArrayList<>(listeners);
            }
        }
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext())
                ((StateCallback) it.next()).onStart();
        }
    }

    /**
     * Returns null when shouldPause equals the current value. Otherwise it returns a snapshot of listeners
     * for the caller to notify outside the lock.
     */
    public final synchronized ArrayList updatePaused(boolean shouldPause) {
        if (shouldPause == paused)
            return null;
        paused = shouldPause;
        // A change always returns a list, empty when no listeners are registered, so null means
        // only that nothing changed.
        return new ArrayList<>(listeners);
    }

    @Override
    public final String getId() {
        return requestId;
    }
}
