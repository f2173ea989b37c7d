/*
 * Runnable bound to one StatusSource that, when run, reads the owner's listener and status.
 */
package app.media;

public final class StatusNotifier implements Runnable {

    public final StatusSource owner;

    public StatusNotifier(final StatusSource owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            int status = owner.status;
        }
    }
}
