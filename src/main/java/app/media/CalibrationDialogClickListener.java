/*
 * Handles a positive click on a calibration dialog in AFISettingActivity. If the global status
 * mode is 2 and the device is ready, it shows a loading progress and posts an AfiCalibrationStep
 * to the activity's UI handler after 1800 ms; if the mode is 2 but the device is not ready it does
 * nothing. For any other mode it reuses the activity's attCalCompleteDialog, sets its title and
 * message texts, and shows it.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.TextView;

import com.aries.ui.util.FindViewUtil;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class CalibrationDialogClickListener implements DialogInterface.OnClickListener {
    public final AFISettingActivity activity;
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int zero = AFISettingActivity.zero;
        AFISettingActivity afisettingActivity = this.activity;
        afisettingActivity.getClass();
        if ((AppConfig2.getInstance().status.mode == 2)) {
            if (afisettingActivity.isDeviceReady()) {
                afisettingActivity.showProgress(afisettingActivity.getString(R.string.loading_wait));
                // The step runs on the UI handler 1.8 seconds later, after the progress is already
                // visible.
                afisettingActivity.uiHandler.postDelayed(new AfiCalibrationStep(afisettingActivity, 0), 1800L);
                return;
            }
            return;
        }
        afisettingActivity.attCalCompleteDialog.OooO0Oo().setText(R.string.calibration);
        ((TextView) FindViewUtil.OooO00o(afisettingActivity.attCalCompleteDialog.OooOO0, null, R.id.tv_messageAlertDialog)).setText(R.string.use_horizontal);
        afisettingActivity.attCalCompleteDialog.show();
    }
    public CalibrationDialogClickListener(AFISettingActivity aFISettingActivity) {
        this.activity = aFISettingActivity;
    }
}
