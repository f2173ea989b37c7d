/*
 * Handles taps on the main menu list. When the device is not marked connected, the tap only shows
 * a toast. Otherwise it sets MyApplication.crashReportEnabled, installs a fresh ByteDataListener
 * as the firmware data callback and maps the position to a screen. Positions 0, 2 and 3 open their
 * activity at once, position 1 first asks for confirmation in the activity's shared dialog, and
 * any other position opens nothing.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.aldetro.photo.base.MyApplication;
import com.velronor.gimbal_lib.activity.ByteDataListener;
import com.velronor.miniGimbal.CalibAttActivity;
import com.velronor.miniGimbal.ControlActivity;
import com.velronor.miniGimbal.MainActivity;
import com.velronor.miniGimbal.MoreActivity;
import com.velronor.miniGimbal.SettingActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class MainMenuClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public MainMenuClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final MainActivity activity = this.activity;

        // 非连接状态下不能进入
        if (!AppConfig.getInstance().scanFlag) {
            ToastThrottle.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.disconnect));
            return;
        }

        // The screens opened here take the gimbal's frames (attitude, settings, calibration) as
        // parsed events, so its bytes are relayed to the parser while they are open.
        MyApplication.crashReportEnabled = true;
        // This runs for every connected tap before the switch, so it also happens when the
        // calibration dialog is later cancelled or the position is unknown.
        FirmwareManager.dataCallback = new ByteDataListener();
        Intent intent;

        switch (position) {
            case 0:
                intent = new Intent(activity, ControlActivity.class);
                break;
            case 1:
                // The dialog views belong to the activity and are reused, so their texts and both
                // click listeners are set again on each tap, replacing the earlier ones.
                activity.finishPending = false;
                activity.exitDialog.show();
                activity.dialogMainText.setText(R.string.calib_in_att);// 进入校准
                activity.dialogMinorText.setText(R.string.calib_in_att_txt);
                activity.yesButton.setText(R.string.sure);
                activity.noButton.setText(R.string.cancel);

                activity.noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        MainMenuClickListener.this.activity.exitDialog.dismiss();
                    }
                });
                activity.yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        activity.exitDialog.dismiss();
                        Intent calibAttIntent = new Intent(activity, CalibAttActivity.class);
                        calibAttIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(calibAttIntent);

                    }
                });
                // Returning here skips the shared launch below, so CalibAttActivity opens only
                // from the yes button.
                return;
            case 2:
                intent = new Intent(activity, SettingActivity.class);
                break;
            case 3:
                intent = new Intent(activity, MoreActivity.class);
                break;
            default:
                // Positions above 3 show a short toast with empty text and open no screen.
                Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                return;
        }

        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);

    }
}
