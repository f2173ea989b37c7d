package androidx.transition;

/**
 * Delegates every notification to the interface's static OooO00o helper unchanged.
 */
public final class OooO0o implements Transition.TransitionNotification {
    @Override // androidx.transition.Transition.TransitionNotification
    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean reversed) {
        Transition.TransitionNotification.OooO00o(listener, transition, reversed);
    }
}
