/*
 * Lazily creates one ThreadHolder per calling thread and caches it thread-locally, so repeated
 * getCurrent calls on one thread return the same EventLoop.
 */
package app.media;

public final class ThreadLocalHolder {
    public static final ThreadLocal<EventLoop> threadLocal = new ThreadLocal<EventLoop>();

    public static EventLoop getCurrent() {
        final ThreadLocal<EventLoop> local = threadLocal;
        EventLoop value = local.get();
        if (value == null) {
            value = new ThreadHolder(Thread.currentThread());
            local.set(value);
        }
        return value;
    }
}
