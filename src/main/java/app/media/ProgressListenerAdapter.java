/*
 * Forwards progress, completion and errors from a ListenerBase of one type to a TaskCallback of
 * another; errors arrive as onFailure.
 */
package app.media;

public abstract class ProgressListenerAdapter<I, O> extends ListenerBase<I> {
    public final TaskCallback<O> listener;

    public ProgressListenerAdapter(TaskCallback<O> listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(float progress) {
        this.listener.onProgress(progress);
    }

    @Override
    public void onComplete() {
        this.listener.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        this.listener.onFailure(th);
    }
}
