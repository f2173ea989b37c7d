/*
 * Runs a gimbal debug screen whose connection icon, log and mode grid are driven by the shared
 * AppConfig singleton and by event-bus callbacks on the main thread. onCreate builds the views and
 * listeners, checks the Bluetooth, location and wake-lock permissions, and calls resetBleManager
 * only when none are missing. onResume then redraws the connection state and calls resetBleManager
 * again, and onDestroy asks AppConfig to stop scanning. Connection events and device messages are
 * appended to the log view. UiHandler matches a pending BLE name against the device-type table on
 * message code 11.
 */
package com.aldetro.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.ScrollEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AlertDialogBuilder;
import app.media.BackgroundTaskRunnable;
import app.media.BleEvent;
import app.media.AppConfig;
import app.media.ClearLogClickListener;
import app.media.ClickDispatcher;
import app.media.ConnectState;
import app.media.DebugDialogClickListener;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.GimbalBackListener;
import app.media.GimbalModeListener;
import app.media.ItemGridAdapter;
import app.media.ModeItem;
import app.media.ModeItemClickListener;
import app.media.SendClickListener;
import app.media.StatusEvent;
import app.media.StubHolder;

/**
 * Debug screen for a gimbal: a state icon, a log view, a command field and a two-item mode grid.
 * Permissions are checked once, in onCreate; onResume does not ask again.
 */
public class GimbalDebugActivity extends BaseActivity {
    /**
     * Zero entry used in every table row below; the first value of every row is this constant.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Written only by appending: refreshConnectionState and onDeviceMessageEvent each add a line.
     */
    public ScrollEditText logView;
    /**
     * Switched by refreshConnectionState between the connected and not-connected drawables.
     */
    public ImageView stateImage;
    /**
     * Built in onCreate with the calib_dialog style; setCanceledOnTouchOutside(false) means a tap
     * outside it does not close it.
     */
    public Dialog dialog;
    /**
     * Prefilled in onCreate with a default line of seven space-separated hex byte values.
     */
    public EditText cmdEdit;
    public GridView modeGrid;
    /**
     * Assigned as the last step of onCreate, so it is still null while requestMissingPermissions
     * and its first resetBleManager call run.
     */
    public UiHandler uiHandler;
    /**
     * Built with two buttons in the order cancel, yes; the button result goes to
     * GimbalModeListener.
     */
    public AlertDialogBuilder confirmDialog;

    /**
     * Starts at 0, so the first back press always shows the toast: the current time minus 0 is far
     * above 2000.
     */
    public long lastBackPressTime = 0;
    /**
     * The whole array, not only the missing entries, is passed to requestPermissions.
     */
    public final String[] requiredPermissions2 = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WAKE_LOCK
    };
    /**
     * Cleared and rebuilt on each requestMissingPermissions call; only its size is read, to decide
     * whether to ask.
     */
    public final ArrayList<String> missingPermissions = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gimbal_debug);

        // Three-value position tables; the copies are built but not kept
        List<Short[]> list1Ch = Arrays.asList(
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -50});
        new ArrayList<>(list1Ch);

        // Nine rows whose third value steps from 100 down to -100 by 25, twice the range of the
        // five-row table above (50 to -50).
        List<Short[]> list2Ch = Arrays.asList(
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 100},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 75},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -75},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -100});
        new ArrayList<>(list2Ch);

        // Nine rows pairing a second value of -20, 0 or 20 with a third of 25, 0 or -25 in a
        // back-and-forth order: descending at -20, ascending at 0, descending again at 20.
        List<Short[]> list3Ch = Arrays.asList(
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -25});
        new ArrayList<>(list3Ch);

        // Same back-and-forth pattern as the table above, widened to a third value of ±50: five
        // rows per second value, 15 rows in all.
        List<Short[]> list4Ch = Arrays.asList(
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -50});
        new ArrayList<>(list4Ch);

        // Widest table: third value from 100 to -100 in steps of 25 (nine values) for each second
        // value of -20, 0 and 20, 27 rows, again alternating direction per block.
        List<Short[]> list5Ch = Arrays.asList(
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 100},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 75},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -50},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -75},
                new Short[]{(short) DEFAULT_VALUE, (short) -20, (short) -100},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -100},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -75},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 75},
                new Short[]{(short) DEFAULT_VALUE, (short) DEFAULT_VALUE, (short) 100},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 100},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 75},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 50},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) 25},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) DEFAULT_VALUE},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -25},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -50},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -75},
                new Short[]{(short) DEFAULT_VALUE, (short) 20, (short) -100});
        new ArrayList<>(list5Ch);

        // The state icon is also clickable and hands the click to DebugDialogClickListener.
        stateImage = (ImageView) findViewById(R.id.imgState);
        stateImage.setOnClickListener(new DebugDialogClickListener(this));
        logView = findViewById(R.id.tv_log);
        ((Button) findViewById(R.id.but_clear_log)).setOnClickListener(new ClearLogClickListener(this, 7));
        ((Button) findViewById(R.id.but_send)).setOnClickListener(new SendClickListener(this));
        ((Button) findViewById(R.id.but_clear_cmd)).setOnClickListener(new ClickDispatcher(this, 6));
        cmdEdit = (EditText) findViewById(R.id.et_cmd);
        // Starts the command field with a sample command, so a press on send works without typing.
        cmdEdit.setText("55 04 0b 81 00 00 90");
        // The logo image acts as a control through GimbalBackListener.
        findViewById(R.id.imgLogo).setOnClickListener(new GimbalBackListener(this));

        modeGrid = findViewById(R.id.gridViewMode);
        // Item order fixes grid positions: 0 is setting and 1 is control, which is what
        // ModeItemClickListener receives as the position.
        ArrayList<ModeItem> list = new ArrayList<>();
        list.add(new ModeItem(getResources().getString(R.string.setting), R.drawable.setting));
        list.add(new ModeItem(getResources().getString(R.string.control), R.drawable.control));
        // The adapter gets the application context rather than the activity.
        ItemGridAdapter adapter = new ItemGridAdapter(getApplicationContext(), list);
        modeGrid.setAdapter(adapter);
        modeGrid.setOnItemClickListener(new ModeItemClickListener(this));
        String[] btns = {getString(R.string.cancel), getString(R.string.yes)};
        // Title and message start as empty strings and the first argument is null; the buttons
        // follow the btns order, cancel first.
        confirmDialog = new AlertDialogBuilder(null, "", "", btns, this, AlertDialogBuilder.AlertDialogType.Alert, new GimbalModeListener(this));
        dialog = new Dialog(this, R.style.calib_dialog);
        dialog.setContentView(R.layout.activity_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The buttons and texts belong to the dialog's content view, so they are looked up through
        // its window and not through the activity.
        Window window = dialog.getWindow();
        Button btnDlgYes = window.findViewById(R.id.btnDlgYes);
        Button btnDlgNo = window.findViewById(R.id.btnDlgNo);
        TextView tvDlgMainTxt = window.findViewById(R.id.dlgMainTxt);
        TextView tvDlgMinorTxt = window.findViewById(R.id.dlgMinorTxt);
        // Asked once here; onResume, which Android calls right after onCreate, does not ask again.
        requestMissingPermissions();
        // The no-argument Handler constructor binds to the looper of the current thread, here the
        // main thread, so handleMessage runs on the UI thread.
        uiHandler = new UiHandler();
    }

    @Override
    public final void onBackPressed() {
        // Double-press to quit, for example: a press at 10000 ms shows the toast and stores 10000;
        // a press at 11500 (1500 < 2000) finishes; one at 12500 instead (2500) shows the toast
        // again and stores 12500.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) { //2000ms between presses
            boolean isRunning = AppConfig.getInstance().scanFlag;
            finish();
        } else {
            Toast.makeText(this, R.string.double_quit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
    }

    /**
     * Collects each required permission not yet granted. If any are missing, asks for the full set
     * under request code 0x64 (100); if none are missing, calls resetBleManager at once.
     */
    public final void requestMissingPermissions() {
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions2.length; i++) {
            boolean isOK = ContextCompat.checkSelfPermission(this, requiredPermissions2[i]) == PackageManager.PERMISSION_GRANTED;
            if (!isOK)
                missingPermissions.add(requiredPermissions2[i]);
        }
        // Any single missing permission is enough to trigger the request for all five.
        if (missingPermissions.size() > 0)
            ActivityCompat.requestPermissions(this, requiredPermissions2, 0x64);
        else
            resetBleManager();
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the 0x64 code used by requestMissingPermissions; results for other codes go only
        // to the superclass.
        if (0x64 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                }
            }
        }
    }

    /**
     * Permissions are not asked for here (onCreate already asked); resetBleManager runs directly
     * below on every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The icon and log are updated before resetBleManager runs, so they show the scanFlag as
        // it stood before the reset.
        refreshConnectionState();
        resetBleManager();
    }

    /**
     * Reads AppConfig.scanFlag. When it is true, sets the connected icon and appends a fixed
     * message plus a newline, so each resume and each ConnectSuccess or DisConnected event while
     * the flag is set adds another log line. When it is false, only the icon changes.
     */
    public final void refreshConnectionState() {
        if (AppConfig.getInstance().scanFlag) {
            stateImage.setImageResource(R.drawable.ble_connect);
            logView.appendStr("\u8bbe\u5907\u8fde\u63a5\u6210\u529f".toUpperCase());
            logView.appendStr("\n");
        } else {
            stateImage.setImageResource(R.drawable.ble_noconnect);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Scanning is stopped through the shared AppConfig after the superclass teardown.
        AppConfig.getInstance().checkAndStopScan();
    }

    @Override
    public final DeviceType[] getConnectableDevices() {
        // Nine device types this screen reports as connectable, in a fixed array order from index
        // 0 to 8.
        final DeviceType[] devices = new DeviceType[9];
        devices[0] = DeviceType.ASUS;
        devices[1] = DeviceType.AFI_V5_Pro;
        devices[2] = DeviceType.AFI_D2;
        devices[3] = DeviceType.SmartS1;
        devices[4] = DeviceType.EmkCam;
        devices[5] = DeviceType.SmartXS;
        devices[6] = DeviceType.SmartXR;
        devices[7] = DeviceType.SmartXRPro;
        devices[8] = DeviceType.NEEWER_V5;
        return devices;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleDubugData(StubHolder event) {
        throw null;
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Statuses are compared with equals. Connect, StartConnect, ConnectFail and NotifyData
        // lead to no action; only ConnectSuccess and DisConnected redraw through
        // refreshConnectionState.
        if (event.status.equals(ConnectState.Connect) ||
                event.status.equals(ConnectState.StartConnect) ||
                event.status.equals(ConnectState.ConnectFail)) {
        } else if (event.status.equals(ConnectState.ConnectSuccess) ||
                event.status.equals(ConnectState.DisConnected)) {
            refreshConnectionState();
        } else if (event.status.equals(ConnectState.NotifyData)) {
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        // Each device message is written as its action name, upper-cased, on its own line.
        logView.appendStr(event.action.name().toUpperCase());
        // The newline is appended as a separate call, so each action name ends up on its own line.
        logView.appendStr("\n");
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvent event) {

    }

    /**
     * Handles only message code 11; messages with any other what value are ignored.
     */
    public final class UiHandler extends Handler {
        /**
         * Holds a reference to the enclosing activity instance.
         */
        public final GimbalDebugActivity activity = GimbalDebugActivity.this;

        @Override
        public final void handleMessage(@NonNull Message msg) {
            int eventCode = msg.what;
            if (eventCode == 11) {
                // The last device type whose BLE names contain the pending name wins
                DeviceType devType = null;
                for (int i = 0; i < DeviceType.values().length; i++) {
                    // getBleName holds comma-separated names. For example, "X,Y" splits into
                    // ["X","Y"], and a pending name of "Y" matches the second entry.
                    String[] typeNames = DeviceType.values()[i].getBleName().split(",");
                    for (String typeName : typeNames) {
                        if (typeName.equals(pendingDeviceInfo.name)) {
                            devType = DeviceType.values()[i];
                            // break leaves only the inner loop; the outer loop keeps scanning
                            // later types, so a later match replaces an earlier one.
                            break;
                        }
                    }
                }
                // If no type matches, devType stays null and the message has no effect.
                if (devType != null) {
                    // pendingDevice is set before the runnable is queued.
                    pendingDevice = devType;
                    // runOnUiThread runs the action right away when called on the UI thread, which
                    // is the case here because this handler is bound to the main looper.
                    runOnUiThread(new BackgroundTaskRunnable(6, GimbalDebugActivity.UiHandler.this, devType));
                }
            }
        }
    }
}
