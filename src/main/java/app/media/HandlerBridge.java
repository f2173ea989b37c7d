/*
 * Runs work on a Handler's thread and blocks the calling thread until it finishes, using a
 * one-count CountDownLatch released after the work. postAndWait returns the task's result through
 * a one-slot array, and runAndWait returns nothing.
 */
package app.media;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * 线程辅助类
 */
public final class HandlerBridge {

    /**
     * Must not be called on the handler's own thread: the posted Runnable would queue behind this
     * waiting call, and the latch would never open.
     */
    public static <U> U postAndWait(Handler handler, final ResultTask<U> caller) {
        final Object[] r = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                r[0] = caller.run();
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The latch's countDown and await pair makes the write to r[0] on the handler thread
        // visible here.
        return (U) r[0];
    }

    public static void runAndWait(Handler handler, final Runnable action) {
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.run();
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
