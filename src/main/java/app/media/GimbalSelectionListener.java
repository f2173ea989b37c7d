/*
 * Reacts to the gimbal-selection alert view. While the alert is visible, the activity's pager and
 * view group are hidden. When a device is picked, the activity either opens its connect dialog or
 * connects the pending BLE device, and the alert is then dismissed.
 */
package app.media;

import android.view.View;

import com.clj.fastble.data.BleDevice;
import com.velronor.miniGimbal.ProductActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.GimbalSelectionAlertView;

public final class GimbalSelectionListener implements GimbalSelectionAlertView.DeviceSelectionListener {
    public final ProductActivity activity;

    public GimbalSelectionListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        int visibility = visible ? View.GONE : View.VISIBLE;
        ProductActivity act = this.activity;
        act.viewPager.setVisibility(visibility);
        act.findViewById(R.id.viewGroup).setVisibility(visibility);
    }

    @Override
    public void onDeviceSelected(int index) {
        // The device type is MGS2 for every index.
        DeviceType deviceType = DeviceType.MGS2;
        // The state is false only for indices 1, 2 and 3, so index 2 gives false, while index 0 or
        // 5 gives true.
        boolean state = index == 0 || !(index == 1 || index == 2 || index == 3);
        ProductActivity act = this.activity;
        if (act.pendingDeviceInfo == null) {
            act.showConnectDialog(deviceType, state);
        } else {
            BleDevice bleDevice = act.pendingDeviceInfo.bleDevice;
            AppConfig.getInstance().connect(bleDevice);
        }
        act.gimbalSelectionView.dismiss();
    }
}
