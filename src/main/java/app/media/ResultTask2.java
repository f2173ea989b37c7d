package app.media;

public final class ResultTask2<T> extends BaseTask3 {
    public final RequestContext task;
    public final Logger3 callback;

    public ResultTask2(ResultCallback5 callback, RequestContext task, RequestLogger callback1){
        this.task = task;
        this.callback = callback1;
        boolean isPrefetch = task.isPrefetch();
        // The request is logged before the consumer is registered, so it is logged even if no
        // result ever arrives.
        callback1.logObject(task.uri
                ,task.cacheKey
                ,task.requestId
                ,isPrefetch);
        // Runs last, after both fields are set, because the consumer receives this object.
        callback.onResult(new ResultConsumer(this),task);
    }

    @Override
    public final void deliverValue(Object value){
        ResourceReference.closeSafely((ResourceReference) value);
    }

    @Override
    public final boolean close() {
        if (!super.close()) {
            return false;
        }
        // Logging and the finished dispatch happen only when the task closes before it is done.
        if (!isDone()) {
            String id = task.requestId;
            callback.logMessage(id);
            task.dispatchFinished();
        }
        return true;
    }

    @Override
    public final Object getResult() {
        // Each call returns its own reference, which the caller must close.
        return ResourceReference.cloneOrNull((ResourceReference) super.getResult());
    }
}
