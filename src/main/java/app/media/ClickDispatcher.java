/*
 * Acts as a single click listener that picks an action by a kind code fixed at construction. It
 * casts the stored target to the class that code expects and runs that screen's action. The codes
 * cover the time-lapse start, camera setting popups, reset, gallery, debug console, settings
 * navigation, device connection and closing screens. Any code not listed, such as 0, 1, 7 or 12,
 * falls to the default branch, which finishes a WeixinActivity. The camera setting code goes
 * through onSettingClick, which chooses a popup by view id, toggles it while closing the others,
 * then notifies the controller's reset listener.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.aldetro.activity.ContactUsActivity;
import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.InstructionsVideoActivity;
import com.aldetro.activity.OpenSourceLicenseActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.activity.WeixinActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.main.MainIGimbalMobileActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.fragment.MainDeviceFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.svplayer.gallery.image.GalleryActivity;
import com.aldetro.svplayer.preview.adapter.MediaAdapter;

import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Its runtime type must match the class that kind's branch casts to, or the click throws a
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Media adapter listeners always dispatch to case 13; the given kind is ignored.
    public ClickDispatcher(MediaAdapter adapter, int kind) {
        this.kind = 13;
        this.target = adapter;
    }

    @Override
    public void onClick(View source) {
        Object target = this.target;
        switch (kind) {
            case 2: {
                CameraTimeLapseView.dispatchStartClick((CameraTimeLapseView) target, source);
                break;
            }
            case 3: {
                onSettingClick((CameraViewController) target, source);
                break;
            }
            case 4: {
                CameraUiController controller = (CameraUiController) target;
                // A reset listener may be absent, so it is invoked only when set.
                CameraViewController.ResetListener l = controller.resetListener;
                if (l != null)
                    l.onReset();
                break;
            }
            case 5: {
                GalleryActivity activity = (GalleryActivity) target;
                ActivityUtils.handleClick(activity);
                break;
            }
            case 6: {
                GimbalDebugActivity activity = (GimbalDebugActivity) target;
                activity.cmdEdit.setText("");
                break;
            }
            case 8: {
                BaseActivity activity = (VelronorSettingActivity) target;
                activity.startActivity(new Intent(activity, ContactUsActivity.class));
                break;
            }
            case 9: {
                MainDeviceFragment activity = (MainDeviceFragment) target;
                // deviceCallback must be a MainDeviceListener; the connect dialog for deviceData
                // is shown only when its requirement check passes.
                if (((MainDeviceListener) activity.deviceCallback).delegate.checkAllRequirements()) {

                    MainDeviceFragment.DeviceCallback callback = activity.deviceCallback;
                    DeviceType deviceType = activity.deviceData;
                    ((MainDeviceListener) callback).delegate.showConnectDialog(deviceType, true);
                }
                break;
            }
            case 10: {
                BaseActivity activity = (MainIGimbalMobileActivity) target;
                // With scanFlag set, the camera screen opens; otherwise a connection dialog for
                // MGS is shown instead.
                if (AppConfig.getInstance().scanFlag) {
                    CameraVelronorActivity.startFrom(activity);
                } else {
                    activity.showConnectDialog(DeviceType.MGS, true);
                }
                break;
            }
            case 11: {
                MainIGimbalStudioActivity activity = (MainIGimbalStudioActivity) target;
                // Both the border color and the recycler selection are set to index 1, keeping the
                // highlight and the selected item in step.
                activity.updateBorderColor(1);
                activity.deviceRecyclerView.setSelected(1);
                break;
            }
            case 13: {
                // Media adapter clicks need no action here.
                break;
            }
            case 14: {
                ((OpenSourceLicenseActivity) target).finish();
                break;
            }
            case 15: {
                BaseActivity activity = (Setting2Activity) target;
                activity.startActivity(new Intent(activity, InstructionsVideoActivity.class));
                break;
            }
            case 16: {
                ((UpgradeFragment) target).getActivity().finish();
                break;
            }
            // This branch catches every unlisted kind, so a new code without its own case would be
            // cast to WeixinActivity.
            default: {
                ((WeixinActivity) target).finish();
                break;
            }
        }
    }

    /**
     * Most popups toggle the same way: the popup's visibility is read first, all popups are
     * hidden, and the popup is shown again only if it was closed, so a second tap on the same icon
     * closes it.
     */
    private void onSettingClick(CameraViewController controller, View view) {
        int id = view.getId();
        if (id == R.id.iv_camera_setting) {
            if (controller.cameraSettingView != null) {
                boolean open = controller.cameraSettingView.isShowing();
                controller.hideAllPopups();
                if (!open) {
                    controller.cameraSettingView.show();
                    controller.showLeftMask();
                }
            }
            // Opening the camera settings also dismisses the other-settings popup, even if the
            // first popup view is null.
            if (controller.otherSettingView != null && controller.otherSettingView.isShowing()) {
                controller.otherSettingView.dismiss();
            }

            if (controller.cameraSetting2View != null) {
                LinearLayout sl = controller.leftSettingLayout;
                // With leftSettingLayout present, the second setting view is shown without dismissing
                // other popups.
                if (sl != null) {
                    boolean open = controller.cameraSetting2View.isShowing();
                    if (!open)
                        controller.cameraSetting2View.show();
                } else {
                    boolean open = controller.cameraSetting2View.isShowing();
                    controller.hideAllPopups();
                    if (!open) {
                        controller.cameraSetting2View.show();
                        controller.showLeftMask();
                    }
                }
            }
            // menuStep records which menu was opened last: 0 for camera settings, 1 for the camera
            // function view.
            controller.menuStep = 0;
        }
        else if (id == R.id.iv_other_setting) {
            // The two setting popups swap without calling hideAllPopups, so any other open popup
            // stays visible.
            if (controller.cameraSetting2View != null && controller.cameraSetting2View.isShowing()) {
                controller.cameraSetting2View.dismiss();
            }
            if (controller.otherSettingView != null && !controller.otherSettingView.isShowing()) {
                controller.otherSettingView.show();
            }
        }
        else if (id == R.id.iv_setting_new) {
            if (controller.settingView != null) {
                boolean open = controller.settingView.isShowing();
                controller.hideAllPopups();
                if (!open) {
                    controller.settingView.show();
                    controller.showLeftMask();
                }
            }
        }
        else if (id == R.id.iv_setting_new2) {
            // This branch expects leftPreviewLayout, leftSettingLayout and cameraSetting2View to be set, as
            // none is checked for null.
            controller.hideAllPopups();
            // The preview column is hidden in favour of the settings column, even when the second
            // setting view is already showing.
            controller.leftPreviewLayout.setVisibility(View.INVISIBLE);
            controller.leftSettingLayout.setVisibility(View.VISIBLE);
            boolean shown = controller.cameraSetting2View.isShowing();
            if (!shown) {
                controller.showLeftMask();
                controller.cameraSetting2View.show();
            }
        }
        else if (id == R.id.iv_audio) {
            if (controller.audioSettingView != null) {
                boolean open = controller.audioSettingView.isShowing();
                controller.hideAllPopups();
                if (!open) {
                    controller.audioSettingView.show();
                    controller.showLeftMask();
                }
            }
        }
        else if (id == R.id.iv_effect) {
            // filterEffectView is used without a null check; when opening, a rotation animation
            // runs from lastOrientation to CameraParams.jpegQuality only if the two differ.
            boolean shouldOpen = !controller.filterEffectView.isShowing();
            if (shouldOpen) {
                controller.hideAllPopups();
                int current = CameraParams.jpegQuality;
                int saved = controller.lastOrientation;
                if (saved != current)
                    controller.filterEffectView.setRotateProAnimation(saved, current);
                controller.filterEffectView.show();
            } else {
                controller.filterEffectView.dismiss();
            }
            // The right mask follows the filter view's visibility after the toggle, e.g. it is
            // hidden once the view has been dismissed.
            controller.maskRightView.setVisibility(!controller.filterEffectView.isShowing() ? View.GONE : View.VISIBLE);
        }
        else if (id == R.id.iv_camera_function) {
            // Unlike the other popups, this one only opens; tapping while it is showing leaves it
            // open and just sets menuStep.
            if (!controller.cameraFunctionView.isShowing()) {
                boolean open = controller.cameraFunctionView.isShowing();
                controller.hideAllPopups();
                if (!open) {
                    controller.cameraFunctionView.show();
                    controller.showLeftMask();
                }
            }
            controller.menuStep = 1;
        }
        // This runs after every branch, including ids that match no branch.
        CameraViewController.ResetListener l = controller.resetListener;
        if (l != null)
            l.onReset();
    }
}
