/*
 * Hands out nodes by taking the last entry of the shared pool under its lock and resetting all
 * three fields, or by building a new node when the pool is empty.
 */
package app.media;

import java.util.ArrayList;

// Node reused from a shared free list when one is available.
public final class PooledTask {

    public static final ArrayList<PooledTask> pool = new ArrayList<PooledTask>();

    public Object data;
    public TimelineHost host;
    public PooledTask next;

    public static PooledTask obtain(TimelineHost host, Object data) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PooledTask task = pool.remove(size - 1);
                task.data = data;
                task.host = host;
                task.next = null;
                return task;
            }
        }
        // This allocation runs outside the lock; a fresh node's next is already null by default.
        PooledTask task = new PooledTask();
        task.data = data;
        task.host = host;
        return task;
    }
}
