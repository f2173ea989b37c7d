package app.media;

import android.os.Handler;
import android.os.Message;

public final class ResetHandler extends Handler {
    public final JumpController controller;

    public ResetHandler(JumpController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 1 clears needsRefresh; every message still reaches the base Handler.
        if (msg.what == 1) {
            controller.needsRefresh = false;
        }
        super.handleMessage(msg);
    }
}
