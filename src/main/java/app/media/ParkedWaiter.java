/*
 * Coroutine that wakes a parked thread when it completes, so a thread that parked while waiting
 * for the result resumes.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.LockSupport;

public final class ParkedWaiter<T> extends BaseCoroutine<T> {
    public final Thread thread;
    public final EventLoop reference;

    public ParkedWaiter(CoroutineContext parentContext, Thread thread, EventLoop referenceArray) {
        super(parentContext, true);
        this.thread = thread;
        this.reference = referenceArray;
    }

    @Override
    public final void afterCompletion(Object obj) {
        Thread currentThread = Thread.currentThread();
        Thread owner = this.thread;
        // The thread is unparked only when completion happens on another thread. The completing
        // thread is running this code, so it is not parked.
        if (!Intrinsics.areEqual(currentThread, owner)) {
            LockSupport.unpark(owner);
        }
    }
}
