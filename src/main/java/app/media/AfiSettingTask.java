/*
 * Runnable that does one of two jobs on an AFISettingActivity, chosen by mode. Mode 0 builds the
 * gimbal version label from several sources. Any other mode restarts calibration and queues a
 * calibration-mode command on the activity's FirmwareUpdater.
 */
package app.media;

import android.widget.TextView;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.base.MyApplication;

public final class AfiSettingTask implements Runnable {
    public final int mode;
    public final AFISettingActivity activity;

    public AfiSettingTask(AFISettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AFISettingActivity activity = this.activity;
                // A firmware version of 0 is shown as a placeholder. Any other value is shown as
                // its integer text.
                if (activity.lastFirmwareVersion == 0) {
                    activity.gimbalVersionText.setText("????");
                } else {
                    activity.gimbalVersionText.setText("" + ((int) activity.lastFirmwareVersion));
                }
                // Each later part is built from the label's current text plus a comma, so these
                // steps must run in this order.
                if (HardwareInfo.getInstance().version > 0) {
                    TextView versionView = activity.gimbalVersionText;
                    StringBuilder append = new StringBuilder().append(activity.gimbalVersionText.getText()).append(",");
                    short version = HardwareInfo.getInstance().version;
                    ConfigurableHelper.appendAndShow(append, (version / 1000) + "." + ((version % 1000) / 100) + "." + ((version % 100) / 10) + "." + (version % 10), versionView);
                }
                if (MyApplication.instance.channelName != null) {
                    TextView versionView = activity.gimbalVersionText;
                    ConfigurableHelper.appendAndShow(new StringBuilder().append(activity.gimbalVersionText.getText()).append(","), MyApplication.instance.channelName, versionView);
                    return;
                }
                return;
            default:
                AFISettingActivity activity2 = this.activity;
                // Clears the retry count and sets the pending state before the command is staged.
                activity2.calRetryCount = 0;
                activity2.pendingAttState = 1;
                FirmwareUpdater protocol = activity2.protocol;
                // The attState and pendingData fields are set under the protocol's lock, so
                // another thread synchronized on the same object sees both values or neither.
                synchronized (protocol) {
                    protocol.attState = CommandCode.CalMod_Set;
                    protocol.pendingData = new byte[]{1};
                }
                return;
        }
    }
}
