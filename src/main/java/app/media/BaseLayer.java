package app.media;

/**
 * A handler on a Job's list (the list its JobHolder state heads): the job calls cancel(cause) when
 * it fails; dispose() takes the handler off the list again.
 */
public abstract class BaseLayer extends ListNode implements UnaryFunction<Object, Object>, Disposable2 {
    public Job job;

    public final Job getJob() {
        return job;
    }

    public abstract void cancel(Throwable cause);

    @Override
    public final void dispose() {
        remove();
    }
}
