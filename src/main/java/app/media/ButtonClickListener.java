package app.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.aldetro.activity.AFI_D3_HardwareSettingActivity;
import com.aldetro.activity.ContactUsActivity;
import com.aldetro.activity.FeedbackActivity;
import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.activity.InstructionsVideoActivity;
import com.aldetro.activity.ScreenRecorderActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.activity.main.MainASUSActivity;
import com.aldetro.activity.main.MainEmkCamActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.view.ParameterSettingDialogView;
import com.aldetro.svplayer.gallery.image.GalleryActivity;
import com.velronor.miniGimbal.MoreActivity;

import java.util.ArrayList;


/**
 * One click listener for several screens, chosen by kind; target is cast per branch. Kinds 0 and 1
 * are shared by two screens each, told apart by the target's class.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (target instanceof AFI_D3_HardwareSettingActivity) {
                    ((Activity) target).finish();
                } else {
                    // Search on the studio screen: the third card asks which gimbal first, the
                    // fourth is an MGS2, the others an MGS.
                    MainIGimbalStudioActivity activity = (MainIGimbalStudioActivity) target;
                    if (activity.selectedIndex == 2) {
                        activity.selectionAlert.show();
                    } else {
                        activity.showConnectDialog(activity.selectedIndex == 3 ? DeviceType.MGS2 : DeviceType.MGS, true);
                    }
                }
                return;
            case 1:
                if (target instanceof AlbumMediaFragment) {
                    ((Fragment) target).getActivity().onBackPressed();
                } else {
                    MainIGimbalStudioActivity activity = (MainIGimbalStudioActivity) target;
                    activity.updateBorderColor(3);
                    activity.deviceRecyclerView.setSelected(3);
                }
                return;
            case 3: {
                // The Velronor camera screen's shutter, as the base screen's own shutter listener.
                CameraControls.CameraCallback cb = ((CameraControls) target).cameraCallback;
                if (cb != null) {
                    cb.onShutter();
                }
                return;
            }
            case 4:
                ((ContactUsActivity) target).finish();
                return;
            case 5:
                ((FeedbackActivity) target).finish();
                return;
            case 6: {
                // The picked images go back to the caller.
                GalleryActivity activity = (GalleryActivity) target;
                Intent data = new Intent();
                data.putParcelableArrayListExtra("uris", new ArrayList<Uri>(activity.previewAdapter.uris));
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            case 7:
                ((GimbalControlActivity) target).finish();
                return;
            case 9: {
                VelronorSettingActivity activity = (VelronorSettingActivity) target;
                activity.startActivity(new Intent(activity, ScreenRecorderActivity.class));
                return;
            }
            case 10:
                ((InstructionsVideoActivity) target).finish();
                return;
            case 11: {
                MainASUSActivity activity = (MainASUSActivity) target;
                if (AppConfig.getInstance().scanFlag) {
                    activity.startActivity(new Intent(activity, CameraASUSActivity.class));
                } else {
                    activity.showConnectDialog(DeviceType.ASUS, true);
                }
                return;
            }
            case 12: {
                MainEmkCamActivity activity = (MainEmkCamActivity) target;
                if (AppConfig.getInstance().scanFlag) {
                    activity.startActivity(new Intent(activity, CameraEmkCamActivity.class));
                } else {
                    activity.showConnectDialog(DeviceType.EmkCam, true);
                }
                return;
            }
            case 14: {
                MoreActivity activity = (MoreActivity) target;
                activity.startActivity(new Intent(activity, ContactUsActivity.class));
                return;
            }
            case 15:
                ParameterSettingDialogView.incrementPtzSum((ParameterSettingDialogView) target, view);
                return;
            default:
                ((UserProtocolActivity) target).finish();
        }
    }
}
