package app.media;

/**
 * The streamer's listener on its audio and video encoders. Errors arrive on the main thread
 * (TaskRunnable5); a failing encoder stops the streamer's encode pipeline.
 */
public final class ListenerRegistryHolder implements BaseEncoder.EncoderListener {
    public final LiveStreamer streamer;

    public ListenerRegistryHolder(LiveStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void onError(BaseEncoder encoder, int err) {
        streamer.stopPipeline();
    }
}
