package app.media;

import android.util.Pair;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * A result produced over time: progress, intermediate results, then a last result or a failure.
 * Closing it early cancels it. Each listener hears every change on its own executor; one added
 * after the end hears it at once.
 */
public abstract class BaseTask3<T> implements ProgressFuture<T> {
    private boolean closed;
    private boolean done;
    private T result;
    private Throwable error;
    private float progress;
    private final ConcurrentLinkedQueue<Pair<TaskListener<T>, Executor>> listeners = new ConcurrentLinkedQueue<>();

    @Override
    public synchronized boolean isCancelled() {
        return closed;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized T getResult() {
        return result;
    }

    @Override
    public synchronized Throwable getError() {
        return error;
    }

    @Override
    public synchronized float getProgress() {
        return progress;
    }

    @Override
    public void addListener(TaskListener<T> listener, Executor executor) {
        boolean tellNow;
        synchronized (this) {
            if (closed) {
                return;
            }
            if (!done) {
                listeners.add(Pair.create(listener, executor));
            }
            tellNow = done || result != null;
        }
        if (tellNow) {
            executor.execute(new RunnableTask2(0, this, listener));
        }
    }

    /**
     * Closes the source and releases its result. A source closed before it is done tells its
     * listeners (it was cancelled). Returns false when it was already closed.
     */
    @Override
    public boolean close() {
        T old;
        boolean wasDone;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            old = result;
            result = null;
            wasDone = done;
        }
        if (old != null) {
            deliverValue(old);
        }
        if (!wasDone) {
            notifyListeners();
        }
        listeners.clear();
        return true;
    }

    /** Releases a result the source no longer holds; nothing by default. */
    public void deliverValue(T value) {
    }

    /**
     * Takes a new result and releases the one it replaces; the last one ends the source. A result
     * that comes after the end or the close is released at once and false is returned.
     */
    public boolean setResult(T value, boolean isLast) {
        T release = value;
        boolean taken = false;
        synchronized (this) {
            if (!closed && !done) {
                release = result;
                result = value;
                taken = true;
                if (isLast) {
                    done = true;
                    progress = 1f;
                }
            }
        }
        if (release != null && release != value || !taken && value != null) {
            deliverValue(release);
        }
        if (taken) {
            notifyListeners();
        }
        return taken;
    }

    public boolean setFailure(Throwable throwable) {
        synchronized (this) {
            if (closed || done) {
                return false;
            }
            done = true;
            error = throwable;
        }
        notifyListeners();
        return true;
    }

    public boolean setProgress(float value) {
        synchronized (this) {
            if (closed || done || value < progress) {
                return false;
            }
            progress = value;
        }
        notifyListeners();
        return true;
    }

    private void notifyListeners() {
        for (Pair<TaskListener<T>, Executor> pair : listeners) {
            pair.second.execute(new RunnableTask2(0, this, pair.first));
        }
    }
}
