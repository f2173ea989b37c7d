/*
 * Handles clicks on the main screen's menu list. Nothing opens unless the shared AppConfig scan
 * flag is set; otherwise a disconnect toast is shown. With the flag set, the click position picks
 * the target: 0 opens gimbal control, 1 asks for confirmation in the activity's dialog before
 * opening calibration, 2 opens settings and 3 opens the upgrade screen. Each screen is started
 * with FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package app.media;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronor.gimbal_lib.activity.CalibrateActivity;
import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.activity.UpgradeActivity;
import com.aldetro.activity.GimbalControlMTActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

public final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MainVelronorMTActivity activity;

    public MainMenuItemClickListener(MainVelronorMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean scanFlag = AppConfig.getInstance().scanFlag;
        MainVelronorMTActivity activity = this.activity;
        if (!scanFlag) {
            ToastThrottle.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.disconnect));
            return;
        }
        // This is set before any screen is chosen, so even an unmatched position turns it on.
        MyApplication.crashReportEnabled = true;
        switch (position) {
            case 0 -> {
                int i1 = GimbalControlMTActivity.ZERO_VALUE;
                Intent i = new Intent(activity, GimbalControlMTActivity.class);
                // An existing instance is brought forward instead of stacking a new one.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(i);
            }
            // The activity's one shared dialog and its four text views are refilled on every
            // click, so the calibration texts replace whatever an earlier use left there.
            case 1 -> {
                activity.getClass();
                Dialog dialog = activity.dialog;
                dialog.show();
                TextView mainText = activity.mainText;
                mainText.setText(R.string.calib_in_att);
                TextView minorText = activity.minorText;
                minorText.setText(R.string.calib_in_att_txt);
                TextView yesButton = activity.yesButton;
                yesButton.setText(R.string.sure);
                TextView noButton = activity.noButton;
                noButton.setText(R.string.cancel);

                // Cancelling only dismisses the dialog; the calibration screen opens only from the
                // confirm button, after the dialog has closed.
                noButton.setOnClickListener(v -> activity.dialog.dismiss());
                yesButton.setOnClickListener(v -> {
                    activity.dialog.dismiss();
                    Intent i = new Intent(activity, CalibrateActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(i);
                });
            }
            // Positions 2 and 3 share one branch and differ only in the target class.
            case 2, 3 -> {
                Intent i = new Intent(activity, position == 2 ? SettingActivity.class : UpgradeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(i);
            }
            // Any other position, such as 4 or a negative value, only shows a short toast with
            // empty text.
            default -> Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }
    }
}
