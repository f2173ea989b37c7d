package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The split writer's thread: message what writes the next packet.
 */
public final class WriterHandler extends Handler {
    public final PacketSplitWriter writer;
    public final int what;

    public WriterHandler(PacketSplitWriter writer, Looper looper, int what) {
        super(looper);
        this.writer = writer;
        this.what = what;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == what) {
            writer.write();
        }
    }
}
