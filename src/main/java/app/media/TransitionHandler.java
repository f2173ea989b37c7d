/*
 * Holds the transition chosen for a track: setTransition stores it in transitionType and passes
 * the track index and the transition on to the EditVideoModel singleton.
 */
package app.media;

public final class TransitionHandler extends AbstractBase {

    public void setTransition(int trackIndex, TransitionType transition) {
        this.transitionType = transition;
        EditVideoModel.getInstance().onSetTransition(trackIndex, transition);
    }

    public TransitionHandler(Parameterized parameterized) {
        super(parameterized);
    }

    public TransitionType transitionType;
}
