package cap.playback;

import android.os.Handler;
import android.os.Message;

public final class PhotoGridHandler extends Handler {
    public final PlaybackExpandableAdapter adapter;

    public PhotoGridHandler(PlaybackExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        // Every message, whatever its what code, redraws the adapter before the base handling.
        switch (msg.what) {
            default:
                this.adapter.notifyDataSetChanged();
                super.handleMessage(msg);
                return;
        }
    }
}
