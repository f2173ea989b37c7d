/*
 * Publisher subclass: OooOO0 runs OooOOO0 and then sends any pending OooO0O0 through OooO0OO as
 * message 4; OooO0o returns false; OooO posts each event with its data to OooO0o0.
 */
package app.media;

import android.os.Message;

public final class HandlerPublisher extends com.ksyun.media.streamer.publisher.OooO00o {
    public HandlerPublisher(String thread) {
        super(thread);
    }

    @Override
    public final void OooOO0() {
        OooOOO0();
        if (OooO0O0 != null) {
            Message message = OooO0OO.obtainMessage(4, OooO0O0);
            OooO0OO.sendMessage(message);
            // Cleared after sending so the same object is sent only once.
            OooO0O0 = null;
        }
    }

    @Override
    public final boolean OooO0o() {
        return false;
    }

    @Override
    public final void OooO(final int event, final long data) {
        OooO0o0.post(new com.ksyun.media.streamer.publisher.OooO0O0(this, event, data));
        // Events 1 and 4 also fetch the StreamStatsReporter instance.
        if (event == 1 || event == 4) {
            StreamStatsReporter.getInstance();
        }
    }
}
