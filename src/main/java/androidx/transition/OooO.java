package androidx.transition;

/**
 * Delegates every notification to the interface's static OooO0OO helper unchanged.
 */
public final class OooO implements Transition.TransitionNotification {
    @Override // androidx.transition.Transition.TransitionNotification
    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean reversed) {
        Transition.TransitionNotification.OooO0OO(listener, transition, reversed);
    }
}
