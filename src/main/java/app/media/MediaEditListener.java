package app.media;

public interface MediaEditListener {
    void onSetTransition(int position, TransitionType transitionType);

    void applyTransitionToAll(TransitionType transitionType);
}
