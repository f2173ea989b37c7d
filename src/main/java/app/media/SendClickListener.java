package app.media;

import android.view.View;

import com.aldetro.activity.GimbalDebugActivity;

/**
 * Send on the debug screen: the typed command, hex bytes apart ("55 04 0b 81 00 00 90"), goes to
 * the gimbal and into the log.
 */
public final class SendClickListener implements View.OnClickListener {
    public final GimbalDebugActivity activity;

    public SendClickListener(GimbalDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String cmd = activity.cmdEdit.getText().toString().trim();
        if (cmd.isEmpty()) {
            return;
        }
        String[] parts = cmd.split("\\s+");
        byte[] data = new byte[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                data[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        } catch (NumberFormatException e) {
            return;
        }
        AppConfig.getInstance().sendBleData(data);
        activity.logView.appendStr(cmd.toUpperCase());
        activity.logView.appendStr("\n");
    }
}
