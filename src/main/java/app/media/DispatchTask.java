/*
 * Bundles one of four deferred actions into a Runnable: telling Bluetooth listeners a device
 * connected, passing an error to an update listener, showing a short toast, or routing a welcome
 * screen to the main screen that matches a package name. The int type chosen at construction
 * selects the branch in run(), and target and payload are cast there to the types that branch
 * expects. Nothing happens until run() is called, so whoever holds the task decides when and on
 * which thread it acts.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velronor.miniGimbal.ProductActivity;
import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.activity.WelcomeActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.activity.main.MainACPlayActivity;
import com.aldetro.activity.main.MainAFIPlayActivity;
import com.aldetro.activity.main.MainEmkCamActivity;
import com.aldetro.activity.main.MainIGimbalMobileActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.activity.main.MainMarSoarActivity;
import com.aldetro.activity.main.MainNEEWERHubActivity;
import com.aldetro.activity.main.MainSmartGimbalActivity;
import com.aldetro.screendetector.MyService;

import java.io.Serializable;
import java.util.HashSet;

public final class DispatchTask implements Runnable {

    /**
     * Branch selector for run(): 0, 1 and 2 pick fixed actions, and any other value picks the
     * package-name routing; the first constructor always sets 0.
     */
    public final int type;
    /**
     * Both are cast in run() to whatever the chosen branch needs, so a mismatched pairing fails
     * there with a ClassCastException rather than at construction.
     */
    public final Object target;
    public final Object payload;

    /**
     * Only the device is kept as payload, which run() casts back to BluetoothDevice.
     */
    public DispatchTask(BluetoothStateBase target, BluetoothDevice device, BleScanMessage payload) {
        this.type = 0;
        this.target = target;
        this.payload = device;
    }

    /**
     * Type 1 expects an UpdateChecker and a Throwable, 2 a Context (MyService, a screen) and a String, and any other
     * value a WelcomeActivity and a package name String.
     */
    public DispatchTask(Object target, Serializable payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final Object target = this.target;
        final Object payload = this.payload;
        switch (this.type) {
            case 0:
                BluetoothStateBase bluetoothStateBase = (BluetoothStateBase) target;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) payload;
                // The listener collection and the device must both be non-null, otherwise the
                // event is dropped without notice.
                if (bluetoothStateBase.listeners != null) {
                    if (bluetoothDevice != null) {
                        // Iterates a HashSet copy, so callbacks that add or remove listeners do
                        // not alter the collection being walked; the copy also merges equal
                        // listeners into one call and gives no fixed call order.
                        for (BluetoothCallback callback : new HashSet<>(bluetoothStateBase.listeners)) {
                            callback.onDeviceConnected(bluetoothDevice);
                        }
                    }
                }
                break;
            case 1:
                // The error is dropped when the checker has no listener set.
                ForwardingHandler2 listener = ((UpdateChecker) target).listener;
                if (listener != null) {
                    listener.onError((Throwable) payload);
                }
                break;
            case 2:
                // Toast.makeText needs a thread with a prepared Looper, so the thread running this
                // task must have one; the target serves only as the Context.
                Toast.makeText((Context) target, (String) payload, Toast.LENGTH_SHORT).show();
                break;
            default:
                Intent intent;
                // A null package name makes the string switch throw a NullPointerException, so
                // this branch needs a non-null payload.
                final String packageName = (String) payload;
                final WelcomeActivity welcomeActivity = (WelcomeActivity) target;

                // Several names share one screen, for example both studio names open
                // MainIGimbalStudioActivity, and any name not listed falls to GimbalDebugActivity,
                // so an unrecognised package still leaves the welcome screen.
                switch (packageName) {
                    case "com.aldetro.photo.iGimbalMobile":
                    case "com.aldetro.photo.jimmy5":
                    case "com.aldetro.photo.mobileBK1":
                        intent = new Intent(welcomeActivity, MainIGimbalMobileActivity.class);
                        break;
                    case "com.aldetro.photo.iGimbalStudio":
                    case "com.aldetro.photo.GimbalStudio":
                        intent = new Intent(welcomeActivity, MainIGimbalStudioActivity.class);
                        break;
                    case "com.aldetro.photo.velronorGimbal":
                    case "com.aldetro.photo.bbPro":
                        intent = new Intent(welcomeActivity, ProductActivity.class);
                        break;
                    case "com.aldetro.photo.smartGimbal":
                        intent = new Intent(welcomeActivity, MainSmartGimbalActivity.class);
                        break;
                    case "com.aldetro.photo.aix":
                        intent = new Intent(welcomeActivity, CameraAIXActivity.class);
                        break;
                    case "com.aldetro.photo.asusGimbal":
                        intent = new Intent(welcomeActivity, CameraASUSActivity.class);
                        break;
                    case "com.aldetro.photo.yinyan":
                        intent = new Intent(welcomeActivity, MainMarSoarActivity.class);
                        break;
                    case "com.aldetro.photo.official":
                    case "com.aldetro.photo.gimbalplay":
                        intent = new Intent(welcomeActivity, CameraAldetroActivity.class);
                        break;
                    case "com.aldetro.photo.hangjing":
                        intent = new Intent(welcomeActivity, MainAFIPlayActivity.class);
                        break;
                    case "com.aldetro.photo.bomaker":
                    case "com.aldetro.photo.blitzWolf":
                    case "com.aldetro.photo.acplay":
                        intent = new Intent(welcomeActivity, MainACPlayActivity.class);
                        break;
                    case "com.aldetro.photo.updot":
                        intent = new Intent(welcomeActivity, CameraAldetroActivity.class);
                        break;
                    case "com.aldetro.photo.emkCam":
                        intent = new Intent(welcomeActivity, MainEmkCamActivity.class);
                        break;
                    case "com.aldetro.photo.neewerhub":
                        intent = new Intent(welcomeActivity, MainNEEWERHubActivity.class);
                        break;
                    default:
                        intent = new Intent(welcomeActivity, GimbalDebugActivity.class);
                        break;
                }
                // Finishing right after starting the chosen screen removes the welcome screen from
                // the back stack, so Back does not return to it.
                welcomeActivity.startActivity(intent);
                welcomeActivity.finish();
        }
    }
}
