package app.media;

/**
 * The streamer's file publisher listener: once the file is closed (event 4) a new one may be
 * started; a write error ends the recording and goes on to the streamer's listener.
 */
public final class StreamerStatusHandler implements com.ksyun.media.streamer.publisher.OooO00o.OooO0o {
    public final LiveStreamer streamer;

    public StreamerStatusHandler(LiveStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void OooO00o(int event, long value) {
        if (event == 4) {
            streamer.publishing = false;
        }
    }

    @Override
    public void OooO0O0(int error, long value) {
        streamer.resumeIfReady();
        if (streamer.listener != null) {
            streamer.listener.onError(error);
        }
    }
}
