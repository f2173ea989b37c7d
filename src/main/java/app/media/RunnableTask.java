/*
 * Adapts a Runnable into a Callable that records its running thread during the run and marks the
 * task finished afterwards.
 */
package app.media;

import java.util.concurrent.Callable;

public final class RunnableTask extends FutureTaskBase implements Callable<Void> {

    private static final long serialVersionUID = 1811839108042568751L;

    public RunnableTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Void call() {
        Thread runner = Thread.currentThread();
        this.runner = runner;
        try {
            runnable.run();
        } finally {
            lazySet(FINISHED);
            this.runner = null;
        }
        return null;
    }
}
