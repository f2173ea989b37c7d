// Stand-in for Material Components' AnimatableView (com.google.android.material.animation, in releases after the
// served 1.4.0): a view whose animation reports its end; only the members this app calls.
package com.google.android.material.animation;

public interface AnimatableView {
    interface Listener {
        void onAnimationEnd();
    }
}
