/*
 * A single click listener that switches on an integer type code to run one of several screen
 * actions. Each case casts the stored target to the class that code expects. Cases either navigate
 * by starting, finishing or going back, change a device selection, or gate an action on the
 * AppConfig scanFlag, showing a connect dialog or a toast when the flag is clear. The target and
 * code are fixed at construction, and a target of the wrong class throws ClassCastException on
 * click.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.InstructionsActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.activity.VideoGuideActivity;
import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.main.MainAFIPlayActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.activity.main.MainMarSoarActivity;
import com.aldetro.activity.main.MainSmartGimbalActivity;
import com.aldetro.photo.album.AlbumPreviewActivity;
import com.aldetro.photo.fragment.AFIPlayDeviceFragment;
import com.aldetro.photo.fragment.CardDeviceFragment;
import com.aldetro.photo.fragment.WebViewFragment;
import com.aldetro.photo.fragment.YinyanDeviceFragment;
import com.aldetro.photo.velronorGimbal.R;

import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class FragmentActionClickListener implements View.OnClickListener {
    /**
     * Chooses the case in onClick. Any code without its own case runs the default branch.
     */
    public final int type;

    public final Object target;

    public FragmentActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch(this.type) {
            // When scanFlag is set, the camera screen opens. Otherwise the host activity, which
            // must be a MainAFIPlayActivity, shows the AFI_V5 connect dialog.
            case 0: {
                Fragment fragment = (AFIPlayDeviceFragment) target;
                if (AppConfig.getInstance().scanFlag) {
                    Activity activity = fragment.getActivity();
                    activity.startActivity(new Intent(activity, CameraAFIPlayActivity.class));
                } else {
                    ((MainAFIPlayActivity) fragment.getActivity()).showConnectDialog(DeviceType.AFI_V5, true);
                }
                return;
            }
            case 1:
                ((AlbumPreviewActivity) target).onBackPressed();
                return;
            case 3: {
                CameraViewController panel = (CameraViewController) target;
                CameraViewController.ShootListener listener = panel.shootListener;
                // With no shoot listener the click does nothing. Otherwise the listener receives
                // the time-lapse view's current point index.
                if (listener != null) {
                    listener.onPositionChanged(panel.timeLapseMoveView.getPointIndex());
                }
                return;
            }
            case 4: {
                CardDeviceFragment fragment = (CardDeviceFragment) target;
                // The device is passed on only in multi-select mode and only when selectedIndex
                // lies inside deviceList. For example, with five devices only 0 to 4 count, so -1
                // is ignored.
                if (fragment.selectionListener.isMultiSelect()) {
                    int selectedIndex = fragment.selectedIndex;
                    if (selectedIndex >= 0 && selectedIndex < fragment.deviceList.size()) {
                        DeviceType deviceType = fragment.deviceList.get(fragment.selectedIndex);
                        fragment.selectionListener.onDeviceSelected(deviceType);
                    }
                }
                return;
            }
            case 6: {
                VelronorSettingActivity activity = (VelronorSettingActivity) target;
                FolderPickerDialog dialog = new FolderPickerDialog();
                // The callback is attached with code 1 before the dialog is shown. The dialog then
                // opens through the platform fragment manager under the tag FOLDER_FRAGMENT.
                dialog.setOnEvent(new SettingsCallback2(activity, 1));
                dialog.show(activity.getFragmentManager(), "FOLDER_FRAGMENT");
                return;
            }
            case 7:
                ((InstructionsActivity) target).finish();
                return;
            case 8: {
                MainIGimbalStudioActivity studioActivity = (MainIGimbalStudioActivity) target;
                // Marks index 2 in both the border color and the recycler view. Case 9 does the
                // same with index 0.
                studioActivity.updateBorderColor(2);
                studioActivity.deviceRecyclerView.setSelected(2);
                return;
            }
            case 9: {
                MainSmartGimbalActivity smartActivity = (MainSmartGimbalActivity) target;
                smartActivity.setSelectedDevice(0);
                smartActivity.rv_list1.setSelected(0);
                return;
            }
            case 10:
                UserProtocolActivity.launch((Setting2Activity) target);
                return;
            case 11: {
                UpgradeFragment fragment = (UpgradeFragment) target;
                // The version check starts only when scanFlag is set. Otherwise a toast asks the
                // user to link a device, and it reads its text from the host activity, so a
                // detached fragment would throw.
                if (AppConfig.getInstance().scanFlag) {
                    UpgradeChecker session = fragment.upgradeSession;
                    fragment.getContext();
                    session.startVersionCheck(true);
                } else {
                    Toast.makeText(fragment.getContext(),
                            fragment.getActivity().getString(R.string.toast_please_link), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 12:
                ((VideoGuideActivity) target).finish();
                return;
            case 13:
                ((WebViewFragment) target).getActivity().finish();
                return;
            // Handles every code without its own case. It casts the target to YinyanDeviceFragment
            // and shows the MarSoar connect dialog only when scanFlag is clear.
            default: {
                Fragment fragment = (YinyanDeviceFragment) target;
                if (!AppConfig.getInstance().scanFlag) {
                    ((MainMarSoarActivity) fragment.getActivity()).showConnectDialog(DeviceType.MarSoar, true);
                }
                return;
            }
        }

    }
}
