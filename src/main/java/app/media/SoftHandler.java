/*
 * Android Handler that forwards each message to a MessageCallback held through a SoftReference, so
 * the handler alone does not keep the callback reachable. Messages are dropped when target is
 * unset or already cleared.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public final class SoftHandler extends Handler {

    public SoftReference<MessageCallback> target;

    @Override
    public final void handleMessage(Message msg) {
        // The base Handler processing runs before the callback.
        super.handleMessage(msg);
        if (null != target) {
            // get returns null once the callback has been collected.
            final MessageCallback callback = target.get();
            if (null != callback) {
                callback.handleMessage(msg);
            }
        }
    }

    public SoftHandler(Looper looper) {
        super(looper);
    }


}
