/*
 * Job node that, when invoked with a Throwable, calls the stored listener's onCancelled with the
 * job from getJob and returns Unit; parent and child-cancel queries also go to that job.
 */
package app.media;

import kotlin.Unit;

public final class ExceptionResumer
        extends BaseLayer
        implements ParentAwareJob {
    public final ResultListener3 continuation;

    public ExceptionResumer(Job job) {
        super();
        // The job passed in is kept as the listener, so it receives the onCancelled callback.
        continuation = job;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        // The job's answer to the child cancellation is returned unchanged.
        return getJob().onChildCancelled(cause);
    }

    @Override
    public final JobHandle getParent() {
        return getJob();
    }

    @Override
    public final void cancel(Throwable exception) {
        Job job = getJob();
        ResultListener3 continuation2 = continuation;
        // The exception argument is not passed on; the listener gets only the job.
        continuation2.onCancelled(job);
    }

    @Override
    public final Object invoke(Object object) {
        Throwable exception = (Throwable) object;
        cancel(exception);
        return Unit.INSTANCE;
    }

}
