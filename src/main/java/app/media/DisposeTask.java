package app.media;

public final class DisposeTask extends EmptyCallback {

    public final PostprocessorProducer.RetainingConsumer state;

    public DisposeTask(PostprocessorProducer.RetainingConsumer retainingConsumer) {
        this.state = retainingConsumer;
    }

    @Override
    public void onStart() {
        // The listener's onComplete runs only when markFinished returns true.
        if (this.state.markFinished()) {
            TaskCallback listener = state.listener;
            listener.onComplete();
        }
    }
}
