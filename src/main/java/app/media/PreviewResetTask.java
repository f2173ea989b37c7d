/*
 * Runnable that clears the preview reference held by the listener's owner when run.
 */
package app.media;

public final class PreviewResetTask implements Runnable {
    public final HandlerListener owner;

    public PreviewResetTask(HandlerListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        this.owner.owner.preview = null;
    }
}
