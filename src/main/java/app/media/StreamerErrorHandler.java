package app.media;

/**
 * The streamer's RTMP publisher listener: a publish error ends the stream and goes on to the
 * streamer's listener. Its events need nothing here, the streamer's state follows its own calls.
 */
public final class StreamerErrorHandler implements com.ksyun.media.streamer.publisher.OooO00o.OooO0o {
    public final LiveStreamer streamer;

    public StreamerErrorHandler(LiveStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void OooO00o(int event, long value) {
    }

    @Override
    public void OooO0O0(int error, long value) {
        streamer.pausePublish();
        if (streamer.listener != null) {
            streamer.listener.onError(error);
        }
    }
}
