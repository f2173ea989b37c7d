package androidx.transition;

/**
 * Notifies only onTransitionEnd, passing the reversed flag through unchanged.
 */
public final class OooO0OO implements Transition.TransitionNotification {
    @Override // androidx.transition.Transition.TransitionNotification
    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean reversed) {
        listener.onTransitionEnd(transition, reversed);
    }
}
