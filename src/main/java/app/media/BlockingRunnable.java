package app.media;

import java.util.concurrent.CountDownLatch;

public final class BlockingRunnable implements Runnable
{

    public final Runnable delegate;
    public final CountDownLatch latch;

    public BlockingRunnable(Runnable delegate, CountDownLatch latch)
    {
        super();
        this.delegate = delegate;
        this.latch = latch;
    }

    @Override
    public final void run()
    {
        // Counts down after delegate finishes, normally or not, so the waiter sees its effects.
        try
        {
            delegate.run();
        }
        finally
        {
            latch.countDown();
        }
    }
}
