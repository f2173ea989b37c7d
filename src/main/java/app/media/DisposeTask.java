package app.media;

public final class DisposeTask extends EmptyCallback {

    public final PostprocessorProducer.RetainingConsumer state;

    public DisposeTask(PostprocessorProducer.RetainingConsumer retainingConsumer) {
        this.state = retainingConsumer;
    }

    @Override
    public void onStart() {
        // The consumer's listener is told of the end only when markFinished returns true.
        if (this.state.markFinished()) {
            state.listener.onComplete();
        }
    }
}
