package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.activity.WebsiteActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.activity.main.MainNEEWERHubActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.ParameterSettingDialogView;

import com.aldetro.photo.album.AlbumPreviewActivity;
import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

/**
 * One click listener for several screens, chosen by kind; target is cast per branch.
 */
public final class ClearLogClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClearLogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AlbumPreviewActivity activity = (AlbumPreviewActivity) target;
                activity.deleteDialog.dismiss();
                activity.deleteDialog = null;
                return;
            }
            case 1:
                ((CameraSettingActivity) target).cropGuideSpinner.performClick();
                return;
            case 3:
                CameraTimeLapseView.dispatchResetClick((CameraTimeLapseView) target, view);
                return;
            case 4:
                // The Velronor camera screen's debug log is emptied.
                ((TextView) ((CameraControls) target).activityRef.get().findViewById(R.id.debug_info)).setText("");
                return;
            case 6: {
                // Both rockers back to the middle: the gimbal stops where it is.
                GimbalControlActivity activity = (GimbalControlActivity) target;
                activity.sendDirection(Base.MoveDirection.STOP);
                return;
            }
            case 7:
                ((GimbalDebugActivity) target).logView.setText("");
                return;
            case 9: {
                MainIGimbalStudioActivity activity = (MainIGimbalStudioActivity) target;
                activity.updateBorderColor(0);
                activity.deviceRecyclerView.setSelected(0);
                return;
            }
            case 10: {
                MainNEEWERHubActivity activity = (MainNEEWERHubActivity) target;
                if (AppConfig.getInstance().scanFlag) {
                    activity.startActivity(new Intent(activity, CameraNEEWERHubActivity.class));
                } else {
                    activity.showConnectDialog(DeviceType.NEEWER_V5, true);
                }
                return;
            }
            case 12:
                ParameterSettingDialogView.showFolderDialog((ParameterSettingDialogView) target, view);
                return;
            case 13: {
                Setting2Activity activity = (Setting2Activity) target;
                FolderPickerDialog dialog = new FolderPickerDialog();
                dialog.setOnEvent(new CallbackAdapter(activity, 0));
                dialog.show(activity.getFragmentManager(), "FOLDER_FRAGMENT");
                return;
            }
            case 14:
                ((UpgradeFragment) target).readEdit.setText("");
                return;
            default:
                ((WebsiteActivity) target).finish();
        }
    }
}
