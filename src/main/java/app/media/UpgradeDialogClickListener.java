/*
 * Handles a click on the upgrade confirmation dialog. Any button closes the activity's confirm
 * dialog and then starts the OTA upgrade through AppConfig.
 */
package app.media;

import android.content.DialogInterface;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
	public final UpgradeActivity activity;

	public UpgradeDialogClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (DialogInterface instance, int info) {
		activity.confirmDialog.dismiss();
		AppConfig.getInstance().startOta(); // 升级确认
	}
}
