package app.media;

import kotlin.Unit;

public final class ExceptionResumer
        extends BaseLayer
        implements ParentAwareJob {
    public final ResultListener3 continuation;

    public ExceptionResumer(WorkerTask job) {
        super();
        continuation = job;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return getJob().onChildCancelled(cause);
    }

    @Override
    public final void handleException(Throwable exception) {
        WorkerTask job = getJob();
        ResultListener3 continuation2 = continuation;
        continuation2.onCancelled(job);
    }

    /**
     * The argument must be a Throwable. The exception itself is ignored, and the continuation only
     * learns that the job was cancelled.
     */
    @Override
    public final Object invoke(Object object) {
        Throwable exception = (Throwable) object;
        handleException(exception);
        return Unit.INSTANCE;
    }

}
