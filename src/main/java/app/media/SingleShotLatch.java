/*
 * Predicate that matches once. The first call atomically swaps _state from null to a marker and
 * returns true. Later calls, and any caller that loses the compare-and-set race, return false.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SingleShotLatch extends Predicate3 {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SingleShotLatch.class, Object.class, "_state");
    volatile Object _state = null;

    @Override
    public final boolean matches(Object token) {
        StateSource guard = (StateSource) token;
        // A quick volatile read skips the compare-and-set once the state is already set.
        if (_state != null) {
            return false;
        }
        return STATE_UPDATER.compareAndSet(this, null, ByteStringUtils.NONE);
    }
}
