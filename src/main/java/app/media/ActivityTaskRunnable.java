/*
 * Packs an action code, a target and an argument so one Runnable can carry out any of eleven small
 * tasks later, each casting target and argument to the types its case expects. The tasks show the
 * latest gimbal version, post a command through EventBus between two FlagHolder events, and add
 * time-lapse photos to the camera UI. Others react to connection-state changes, set the camera
 * flash mode, send byte commands over BLE, or deliver a Location, a Typeface or a frame to a
 * callback. Any code outside 0 to 9 falls to the default case.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.location.Location;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.GimbalControlMTActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.net.UpdateVersionBean;
import com.aldetro.photo.view.LiveView;

public final class ActivityTaskRunnable implements Runnable {

    /**
     * Codes 0 to 9 pick a case; every other value, negatives included, runs the default
     * frame-forwarding case.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public ActivityTaskRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AFISettingActivity a = ((AFISettingActivity.UpdateCheckListener) target).activity;
                // Concatenating with an empty string turns whatever getVersions_gimbal returns
                // into text. This case only ever shows the update button, when
                // getNeedUpgrade_gimbal is 1, and never hides it.
                a.latestGimbalVersionText.setText("" + ((UpdateVersionBean) argument).getVersions_gimbal());
                if (((UpdateVersionBean) argument).getNeedUpgrade_gimbal() == 1) {
                    a.gimbalUpdateButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                ButtonClickBinder listener = (ButtonClickBinder) target;
                EventBus bus = EventBus.getInstance();
                // The command is posted between FlagHolder(false) and FlagHolder(true), so
                // subscribers see a false flag before the command and a true flag after it.
                bus.post(new FlagHolder(false));
                RedirectInterceptor ri = (RedirectInterceptor) argument;
                // The connected control screen (AFI_D3_ControlActivity.onCommand) writes it to the gimbal.
                bus.post(listener.action);
                EventBus dispatcher = EventBus.getInstance();
                dispatcher.post(new FlagHolder(true));
                break;
            }
            case 2: {
                CameraAIXCallback2 callback = (CameraAIXCallback2) target;
                CameraActivity camera = callback.activity;
                camera.cameraUi.addTimeLapsePhoto((Bitmap) argument);
                break;
            }
            case 3: {
                CameraBitmapListener c = (CameraBitmapListener) target;
                CameraActivity camera = c.activity;
                camera.cameraUi.addTimeLapsePhoto((Bitmap) argument);
                break;
            }
            case 4: {
                ConnectState2 state = ConnectState2.Connecting;
                CameraActivity camera = ((CameraActivity.ConnectionObserver) target).activity;
                ConnectState2 connStatus = (ConnectState2) argument;

                // Connecting shows the linking dialog only when it is not already showing, so
                // repeated Connecting states don't reset it. ConnectSuccessful closes the dialog,
                // the live view and the permission prompt. Every other state, ConnectDisconnect
                // included, shows the disconnected tip.
                if (connStatus == state) {
                    if (!camera.loadingDialog.isShowing()) {
                        camera.loadingDialog.show();
                        camera.loadingDialog.setMessage(camera.getString(R.string.dialog_linking));
                    }
                } else if (connStatus == ConnectState2.ConnectSuccessful) {
                    camera.loadingDialog.dismiss();
                    LiveView liveView = camera.cameraUi.liveView;
                    if (liveView != null) {
                        liveView.dismiss();
                    }
                    camera.permissionRequester.dismiss();
                } else {
                    ConnectState2 failState = ConnectState2.ConnectFail;
                    camera.showTip(R.string.disconnected_ble);
                }

                // Fail and disconnect also get this cleanup on top of the tip from the else
                // branch: the dialogs are closed, the capture button is reset and the camera bar
                // is turned off.
                if (connStatus == ConnectState2.ConnectFail
                        || connStatus == ConnectState2.ConnectDisconnect) {
                    camera.loadingDialog.dismiss();
                    LiveView liveView = camera.cameraUi.liveView;
                    if (liveView != null) {
                        liveView.dismiss();
                    }
                    camera.permissionRequester.dismiss();
                    camera.cameraUi.resetCaptureButton();
                    camera.cameraUi.updateCameraBarState(false);
                }

                CameraViewController camUi = camera.cameraUi;
                // The view controller is told about every state, after the dialog handling above.
                camUi.onConnectStateChanged(connStatus);

                // Only a disconnect calls onGimbalDisconnected, not a failed attempt, and it is
                // the last step.
                if (connStatus == ConnectState2.ConnectDisconnect) {
                    camera.onGimbalDisconnected();
                }
                break;
            }
            case 5: {
                CaptureController cap = (CaptureController) target;
                Camera cam = cap.camera;
                String modeStr = (String) argument;
                // With no open camera the requested flash mode is silently dropped. Otherwise the
                // current parameters are read so that only the flash mode changes, and then they
                // are handed to applyParameters.
                if (cam != null) {
                    Camera.Parameters p = cam.getParameters();
                    p.setFlashMode(modeStr);
                    cap.applyParameters(p);
                }
                break;
            }
            case 6: {
                GimbalControlMTActivity active = (GimbalControlMTActivity) target;
                byte[] data = (byte[]) argument;
                active.mBleCmdSender.broadcastData(data);
                // After broadcasting, an empty message with what 72 is sent to myHanler, so its
                // handling runs after the send call has returned.
                active.myHanler.sendEmptyMessage(72);
                break;
            }
            case 7:
                ((Consumer) target).accept((Location) argument);
                break;
            case 8: {
                byte[] mtData = (byte[]) argument;
                MainVelronorMTActivity main = (MainVelronorMTActivity) target;
                main.helper.broadcastData(mtData);
                break;
            }
            case 9: {
                ResourcesCompat.FontCallback df = (ResourcesCompat.FontCallback) target;
                Typeface top = (Typeface) argument;
                df.onFontRetrieved(top);
                break;
            }
            default: {
                // Default case for every other code: the target must be a MovingTimelapseSender,
                // and the argument is the byte frame passed on to its sender.
                MovingTimelapseSender ms = (MovingTimelapseSender) target;
                byte[] cmd = (byte[]) argument;
                ms.sender.onFrame(cmd);
                break;
            }
        }
    }
}
