// Stand-in for the ksyun streamer's publisher event runnable (com.ksyun.media.streamer.publisher.OooO0O0, closed SDK):
// hands one (event, value) to the publisher's listener.
package com.ksyun.media.streamer.publisher;

public final class OooO0O0 implements Runnable {
    private final OooO00o publisher;
    private final int event;
    private final long value;

    public OooO0O0(OooO00o publisher, int event, long value) {
        this.publisher = publisher;
        this.event = event;
        this.value = value;
    }

    @Override
    public void run() {
        if (publisher.OooO0Oo != null) publisher.OooO0Oo.OooO00o(event, value);
    }
}
