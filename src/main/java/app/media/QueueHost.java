/*
 * Bridges an upstream listener to a GifLibraryLoader queue: the callback forwards results to
 * queue.publish and items to queue.dispatch. Once all listeners are removed, the callback runs
 * onCompleted and, on terminal removal, clears the queue's listeners too.
 */
package app.media;

public class QueueHost<T extends PipelineStage2> {

    public final ListenerRegistry<T> callback = new ListenerRegistry<T>() {
        @Override
        public final void onAllListenersRemoved(boolean terminal) {
            synchronized (this) {
            }
            QueueHost.this.onCompleted(terminal);
            if (terminal) {
                QueueHost.this.queue.removeAllListeners(true);
            }
        }

        @Override
        public final void onResult(Object result) {
            queue.publish(result);
        }

        @Override
        public final void onSuccess(T single) {
            queue.dispatch(single);
        }
    };

    public final GifLibraryLoader queue = createQueue();

    /**
     * Called from a field initializer while the object is being built, so an override runs before
     * any subclass fields are set.
     */
    @SuppressWarnings("unchecked")
    public GifLibraryLoader createQueue() {
        return new GifLibraryLoader(1);
    }

    public void onCompleted(boolean foo) {

    }
}
