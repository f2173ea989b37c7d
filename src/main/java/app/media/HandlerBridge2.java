/*
 * Gives a listener its own HandlerThread, registered in the shared HandlerPool, and forwards
 * messages and runnables to the Handler the pool maps to that listener. With no listener, a
 * DefaultHandlerCallback is made the target; with a listener the pool already knows, target stays
 * null. Each method looks the handler up through the pool on every call and does nothing, or
 * returns null, when target or handler is null.
 */
package app.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public class HandlerBridge2
{

    /**
     * Null when the given listener already had a handler at construction, which turns every method
     * into a no-op.
     */
    public EmptyListener target;

    public HandlerBridge2(EmptyListener service) {
        if (service == null) {
            // Created before the thread so its toString can name the thread.
            target = new DefaultHandlerCallback(this);
            HandlerThread thread = new HandlerThread(target.toString());
            thread.start();
            HandlerPool.getInstance().register(thread.getLooper(), target); // register default handler
        } else if (HandlerPool.getInstance().getHandler(service) == null) {
            HandlerThread thread = new HandlerThread(service.toString());
            thread.start();
            target = service;
            HandlerPool.getInstance().register(thread.getLooper(), target);
        }
    }

    /**
     * Only unregisters from the pool; this method does not quit the HandlerThread started in the
     * constructor.
     */
    public final void detach() {
        if (target == null) return;
        HandlerPool.getInstance().unregister(target);
    }

    public final Message obtainMessage(int what) {
        // Returns null rather than throwing when there is no target or handler, so callers must
        // check the result.
        if (target == null) return null;
        Handler handler = HandlerPool.getInstance().getHandler(target);
        if (handler == null) return null;
        return handler.obtainMessage(what);
    }

    public final void post(Runnable r) {
        if (target == null) return;
        Handler handler = HandlerPool.getInstance().getHandler(target);
        if (handler == null) return;
        handler.post(r);
    }

    public final void removeMessages(int what) {
        if (target == null) return;
        Handler handler = HandlerPool.getInstance().getHandler(target);
        if (handler == null) return;
        handler.removeMessages(what);
    }

    public final void sendMessage(int what) {
        if (target == null) return;
        Handler handler = HandlerPool.getInstance().getHandler(target);
        if (handler == null) return;
        Message message = handler.obtainMessage(what);
        // The message is sent at once with only its what code set.
        message.sendToTarget();
    }

    /**
     * Blocks the caller until r has run on the handler thread; calling it from that same thread
     * waits forever, since the posted runnable cannot run until this returns.
     */
    public final void runAndWait(Runnable r) {
        if (target == null) return;
        Handler handler = HandlerPool.getInstance().getHandler(target);
        if (handler == null) return;
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new BlockingRunnable(r, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the trace is printed and the method returns, possibly before r has
            // run.
            e.printStackTrace();
        }
    }
}
