/*
 * Runnable that fills the activity's connect-confirm dialog with a found device's name, shows it,
 * and then reports the device through onDeviceFound. The constructor arguments are stored in order
 * as owner, bleDevice, device and target.
 */
package app.media;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class DeviceSearchUpdater implements Runnable {

    public final BaseActivity owner;
    public final DeviceType bleDevice;
    public final BleCommand device;
    public final DeviceType target;

    public DeviceSearchUpdater(
            BaseActivity ownerText,
            DeviceType deviceSmall,
            BleCommand deviceBig,
            DeviceType DeviceManager
    ) {
        owner = ownerText;
        bleDevice = deviceSmall;
        device = deviceBig;
        target = DeviceManager;
    }

    @Override
    public final void run() {
        BaseActivity activity = owner;
        DeviceType deviceType = bleDevice;
        BleCommand bleCommand = device;
        DeviceType deviceManager = target;
        String displayName;
        // If the type's name pattern contains "*", the advertised name is shown. Otherwise the
        // name is taken from the first non-empty of three sources: the stored name for the
        // address, the pending device's name, then the registry mapping.
        if (deviceType.getBleName().contains("*")) {
            displayName = bleCommand.name;
        } else {
            displayName = AppPreferences.getGimbalName(activity.getApplicationContext(), bleCommand.address);
            if (TextUtils.isEmpty(displayName)) {
                displayName = activity.pendingDevice.getDisplayName2();
            }
            if (TextUtils.isEmpty(displayName)) {
                displayName = GimbalModelRegistry.mapDisplayName(bleCommand.name);
            }
        }
        AlertDialogBuilder fluentAlertDialog = activity.connectConfirmDialog;
        // The device name sits on its own line between the two localized strings.
        fluentAlertDialog.message = "\n"
                + owner.getString(R.string.auto_search_device1)
                + "\n" + displayName + "\n" + owner.getString(R.string.auto_search_device2);
        TextView textView = (TextView) fluentAlertDialog.dialogView.findViewById(R.id.tvAlertMsg);
        if (fluentAlertDialog.message != null) {
            textView.setText(fluentAlertDialog.message);
        } else {
            textView.setVisibility(View.GONE);
        }
        // The dialog is shown before onDeviceFound is called.
        fluentAlertDialog.show();
        activity.onDeviceFound(deviceManager);
    }
}
