/*
 * Schedules network calls: asynchronous calls wait in readyAsyncCalls until promoteCalls moves
 * them to runningAsyncCalls and submits them to a lazily built thread pool, with at most 64
 * running in total and 5 per host. finished removes a completed call from the deque it was tracked
 * in and, when asked, promotes waiting calls, all under the dispatcher's lock. Synchronous calls
 * are only counted here.
 */
package app.media;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class CallDispatcher {

    public ThreadPoolExecutor executor;
    public final ArrayDeque readyAsyncCalls = new ArrayDeque();

    public final ArrayDeque runningAsyncCalls = new ArrayDeque();

    public final ArrayDeque runningSyncCalls = new ArrayDeque();

    public final synchronized ExecutorService executorService() {
        if (this.executor == null) {
            SynchronousQueue queue = new SynchronousQueue();
            // Zero core threads, an unbounded maximum and a SynchronousQueue mean each task gets
            // an idle thread or a new one, and idle threads end after 60 seconds.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue,
                    Util.threadFactory("OkHttp Dispatcher", false));
            this.executor = pool;
        }
        return (ExecutorService) this.executor;
    }

    public final void finished(ArrayDeque calls, Object call, boolean promote) {
        synchronized (this) {
            // A call that is absent from the given deque is treated as a bookkeeping error and
            // raises AssertionError.
            if (calls.remove(call)) {
                if (promote) {
                    this.promoteCalls();
                }
                // Java monitors are reentrant, so this nested lock on the object already held does
                // not block.
                synchronized (this) {
                    // running call count is read but not used
                    this.runningAsyncCalls.size();
                    this.runningSyncCalls.size();
                }
            } else {
                String message = "Call wasn't in-flight!";
                throw new AssertionError(message);
            }
        }
    }

    public final void promoteCalls() {
        if (this.runningAsyncCalls.size() >= 64) return;
        if (this.readyAsyncCalls.isEmpty()) return;
        Iterator i = this.readyAsyncCalls.iterator();
        while (i.hasNext()) {
            RealCall.AsyncCall call = (RealCall.AsyncCall) i.next();
            // A ready call whose host already has 5 running calls is skipped and keeps its place
            // in the queue.
            if (this.runningCallsForHost(call) < 5) {
                // Removing through the iterator before adding means the call is never in both
                // deques and avoids a concurrent modification error.
                i.remove();
                this.runningAsyncCalls.add(call);
                ((ThreadPoolExecutor) this.executorService()).execute(call);
            }
            // For example, with 63 running calls one promotion reaches 64 and the loop stops.
            if (this.runningAsyncCalls.size() >= 64) {
                break;
            }
        }
    }

    public final int runningCallsForHost(RealCall.AsyncCall call) {
        int count = 0;
        for (
                Iterator i =
                        this.runningAsyncCalls.iterator();
                i.hasNext();
        ) {
            RealCall.AsyncCall entry = (RealCall.AsyncCall) i.next();
            // Two calls count as the same host only when their original request URL hosts are
            // equal by equals.
            if (entry.realCall.originalRequest.url.host.equals(call.realCall.originalRequest.url.host)
            ) {
                count += 1;
            }
        }
        return count;
    }
}
