package app.media;

public final class TransitionHandler extends ContentEntity {

    /**
     * Stores the transition, then reports it with the track index to EditVideoModel.
     */
    public void setTransition(int trackIndex, TransitionType transition) {
        this.transition = transition;
        EditVideoModel.getInstance().onSetTransition(trackIndex, transition);
    }

    public TransitionHandler(Parameterized parameterized) {
        super(parameterized);
    }

    public TransitionType transition;
}
