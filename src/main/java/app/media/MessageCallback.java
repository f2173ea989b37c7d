package app.media;

import android.os.Message;

/**
 * Handles messages and is given the SoftHandler it targets.
 */
public interface MessageCallback {

    void handleMessage(Message msg);

    void onTarget(SoftHandler target);
}
