/*
 * Interface with no methods whose nested OwnerReleaser, run as a Runnable, touches the owner field
 * only when it is set.
 */
package app.media;

public interface Owned {
    public static final class OwnerReleaser implements Runnable {
        public Owned owner;

        @Override
        public final void run() {
            Owned owned = this.owner;
            if (owned != null) {
                owned.getClass();
            }
        }
    }
}
