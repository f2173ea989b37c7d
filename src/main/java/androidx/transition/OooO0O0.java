package androidx.transition;

public final class OooO0O0 implements Transition.TransitionNotification {
    /**
     * Picks the callback: 0 calls onTransitionStart, and any other value goes to the static
     * OooO0O0 helper.
     */
    public final int OooO00o;

    public OooO0O0(int i) {
        this.OooO00o = i;
    }

    @Override // androidx.transition.Transition.TransitionNotification
    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean reversed) {
        switch (this.OooO00o) {
            case 0:
                listener.onTransitionStart(transition, reversed);
                return;
            default:
                Transition.TransitionNotification.OooO0O0(listener, transition, reversed);
                return;
        }
    }
}
