/*
 * Sends every trace and error call to a logger chosen fresh on each call. Once a delegate is
 * assigned, that delegate is used. Before then, a suppressed instance uses a no-op logger, and any
 * other instance uses one lazily built fallback that holds this instance, the name and the event
 * queue. Equality and hash code rest only on the name, so they agree. detectLogMethod uses
 * reflection to look for a public log(ArgHolder) method on the delegate and caches the answer.
 */
package app.media;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements TraceLogger {

    public final String loggerName;
    public final Queue<ArgHolder> eventQueue;
    public final boolean suppressed;
    /**
     * Volatile, so a delegate assigned on one thread is seen by resolveDelegate on others without
     * further locking.
     */
    public volatile TraceLogger delegate;
    /**
     * Built on first need in resolveDelegate and then reused, so every call before a delegate
     * exists reaches the same fallback object.
     */
    public GifLibraryLoader queueingLogger;
    /**
     * Cached result of detectLogMethod; null means the lookup has not run yet.
     */
    public Boolean logMethodAvailable;
    public Method logMethod;

    /**
     * The queue is kept as given and handed to the fallback logger; suppressed stays fixed for the
     * life of the instance.
     */
    public DelegatingLogger(final String name, final LinkedBlockingQueue<ArgHolder> queue, final boolean suppressed) {
        this.loggerName = name;
        this.eventQueue = queue;
        this.suppressed = suppressed;
    }

    // Uses the real delegate once set; until then a no-op logger or a queueing logger.
    public final TraceLogger resolveDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        }
        if (this.suppressed) {
            return SilentLogger.NOP_LOGGER;
        }
        // The fallback is created only once, and later calls return the stored one.
        if (this.queueingLogger == null) {
            final GifLibraryLoader queueingLogger = new GifLibraryLoader();
            queueingLogger.states = this;
            queueingLogger.listeners = this.loggerName;
            queueingLogger.owner = this.eventQueue;
            this.queueingLogger = queueingLogger;
        }
        return this.queueingLogger;
    }

    public final boolean detectLogMethod() {
        // The reflective lookup runs at most once; after that, the cached Boolean is unboxed and
        // returned.
        if (this.logMethodAvailable != null) {
            return this.logMethodAvailable;
        }
        try {
            // Requires the delegate to be set already. getMethod finds only public methods,
            // including inherited ones, whose single parameter is exactly ArgHolder.
            this.logMethod = this.delegate.getClass().getMethod("log", (Class<?>[]) new Class[] { ArgHolder.class });
            this.logMethodAvailable = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            this.logMethodAvailable = Boolean.FALSE;
        }
        return this.logMethodAvailable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, then compares names, matching hashCode below.
        if (obj != null && DelegatingLogger.class == obj.getClass()) {
            return this.loggerName.equals(((DelegatingLogger) obj).loggerName);
        }
        return false;
    }

    @Override
    public final void error(String msg) {
        this.resolveDelegate().error(msg);
    }

    @Override
    public final String getName() {
        return this.loggerName;
    }

    @Override
    public final int hashCode() {
        return this.loggerName.hashCode();
    }

    @Override
    public final boolean isTraceEnabled() {
        return this.resolveDelegate().isTraceEnabled();
    }

    @Override
    public final void trace(String msg) {
        this.resolveDelegate().trace(msg);
    }

    @Override
    public final void error(String msg, Throwable t) {
        this.resolveDelegate().error(msg, t);
    }

    @Override
    public final void trace(String format, Object arg) {
        this.resolveDelegate().trace(format, arg);
    }

    @Override
    public final void trace(String format, Object arg1, Object arg2) {
        this.resolveDelegate().trace(format, arg1, arg2);
    }

    @Override
    public final void trace(String msg, Throwable t) {
        this.resolveDelegate().trace(msg, t);
    }
}
