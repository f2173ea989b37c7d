package app.media;

import com.aldetro.activity.main.MainGimbalPlayActivity;
import com.aldetro.photo.fragment.MainDeviceFragment;

/**
 * Connects MainDeviceFragment's device card to the Gimbal Play main screen, which checks the
 * requirements and shows the connect dialog.
 */
public final class MainDeviceListener implements MainDeviceFragment.DeviceCallback {
    public final MainGimbalPlayActivity delegate;

    public MainDeviceListener(MainGimbalPlayActivity delegate) {
        this.delegate = delegate;
    }
}
