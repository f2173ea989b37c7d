package app.media;

public final class ThreadLocalHolder {
    public static final ThreadLocal<ThreadContext> threadLocal = new ThreadLocal<ThreadContext>();

    public static ThreadContext getCurrent() {
        final ThreadLocal<ThreadContext> local = threadLocal;
        ThreadContext value = local.get();
        // Created on the first call from each thread and reused after that, so threads never share
        // a holder.
        if (value == null) {
            value = new ThreadHolder(Thread.currentThread());
            local.set(value);
        }
        return value;
    }
}
