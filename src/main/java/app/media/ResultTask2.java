/*
 * Ties a request task to a result-holding base task. The constructor logs the request and starts
 * the producer with a ResultConsumer, which stores results, failures and progress here.
 * deliverValue closes a resource reference, and getResult returns a clone or null. Closing before
 * completion logs the request and finishes the task.
 */
package app.media;

public final class ResultTask2<T> extends BaseTask3 {
    public final RequestTask task;
    public final Logger3 callback;

    public ResultTask2(ResultCallback5 callback, RequestTask task, Logger3 callback1){
        this.task = task;
        this.callback = callback1;
        boolean isPrefetch = task.isReady();
        callback1.logObject(task.source
                ,task.tag
                ,task.requestId
                ,isPrefetch);
        callback.onResult(new ResultConsumer(this),task);
    }

    @Override
    public final void deliverValue(Object value){
        ResourceReference.closeSafely((ResourceReference) value);
    }

    @Override
    public final boolean close() {
        // Continues only when the base close succeeds; a task that is already done is not reported
        // as finished.
        if (!super.close()) {
            return false;
        }
        if (!isDone()) {
            String id = task.requestId;
            callback.logMessage(id);
            task.dispatchFinished();
        }
        return true;
    }

    @Override
    public final Object getResult() {
        return ResourceReference.cloneOrNull((ResourceReference) super.getResult());
    }

    /**
     * What the producer delivers to: results, failure and progress go to the task; the last result
     * and a failure are also logged for the request.
     */
    public static final class ResultConsumer extends ListenerBase {
        public final ResultTask2 owner;

        public ResultConsumer(ResultTask2 owner) {
            this.owner = owner;
        }

        @Override
        public void onNewResult(int status, Object result) {
            boolean isLast = isLast(status);
            // Logged only when the result is final and the base task accepted it.
            if (owner.setResult(result, isLast) && isLast) {
                owner.callback.logEvent(owner.task.source, owner.task.requestId, owner.task.isReady());
            }
        }

        @Override
        public void onError(Throwable t) {
            // A failure is logged only when the base task accepts it.
            if (owner.setFailure(t)) {
                owner.callback.logException(owner.task.source, owner.task.requestId, t, owner.task.isReady());
            }
        }

        /** A cancel comes only from the task's own close, which has already ended it. */
        @Override
        public void onComplete() {
        }

        @Override
        public void onProgress(float progress) {
            owner.setProgress(progress);
        }
    }
}
