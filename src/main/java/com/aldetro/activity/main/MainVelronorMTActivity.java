/*
 * A hub screen for a mini gimbal. It shows a four-entry mode grid, a BLE state icon, a product
 * image chosen from GimbalSelectionAlertView.selectMTDeviceIndex, and a confirmation dialog whose
 * buttons and texts are kept in fields. It registers itself on the event bus in onCreate and
 * unregisters in onDestroy; status events only redraw the icon from AppConfig.scanFlag. If
 * DeviceModel.productCode is null it finishes right after building its views; for the exercise
 * variant with scanFlag set, a background PlaybackTask is handed two byte arrays. Back must be
 * pressed twice within two seconds, which opens MainIGimbalStudioActivity or ProductActivity.
 */
package com.aldetro.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronor.miniGimbal.ProductActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.GimbalSelectionAlertView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActivityClickListener;
import app.media.BleCommandSender;
import app.media.BleEvent;
import app.media.AppConfig;
import app.media.BleUuids;
import app.media.ConnectState;
import app.media.DeviceModel;
import app.media.EventBusSubscribe;
import app.media.ItemGridAdapter;
import app.media.LayerDialog;
import app.media.MainActivityClickListener;
import app.media.MainMenuItemClickListener;
import app.media.MediaUtils;
import app.media.ModeItem;
import app.media.PlaybackTask;
import app.media.PrefsHelper;
import app.media.StatusEvent;

public class  MainVelronorMTActivity extends Activity implements BleUuids {
    public static final int initialValue;
    /**
     * Time of the last back press that showed the quit toast. It starts at 0, so the first press
     * always differs by far more than 2000 ms and shows the toast.
     */
    public long lastBackTime = 0L;
    public ImageView stateIcon;
    public Dialog dialog;
    public Button yesButton;
    public Button noButton;
    public TextView mainText;
    public TextView minorText;
    public BleCommandSender helper;
    public GridView modeGrid;
    public LayerDialog bleDialog;

    static {
        initialValue = 0;
    }

    /**
     * Only ConnectSmoothly and DisConnected change anything here. Both redraw the icon, which
     * reads AppConfig.scanFlag rather than the event itself.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (!event.status.equals(ConnectState.Connect)) {
            if (event.status.equals(ConnectState.StartConnect)) {

            } else if (event.status.equals(ConnectState.ConnectSmoothly)) {
                updateBleIcon();

            } else if (event.status.equals(ConnectState.ConnectFail)) {

            } else if (event.status.equals(ConnectState.DisConnected)) {
                updateBleIcon();

            } else if (event.status.equals(ConnectState.NotifyData)) {

            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvent event) {

    }

    /**
     * Opens ProductActivity if isVelronorGimbal or isBbPro is true on MyApplication.instance, and
     * MainIGimbalStudioActivity otherwise.
     */
    public final void launchNextScreen() {
        Class<?> next = MainIGimbalStudioActivity.class;
        if (MyApplication.instance.isVelronorGimbal() || MyApplication.instance.isBbPro()) {
            next = ProductActivity.class;
        }
        Intent intent = new Intent(MainVelronorMTActivity.this, next);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // finish follows startActivity so this screen leaves the back stack and its onDestroy
        // cleanup runs.
        finish();
    }

    public final void updateBleIcon() {
        // The icon reflects scanFlag alone. It is redrawn by the ConnectSmoothly and DisConnected
        // branches and by onResume.
        if (AppConfig.getInstance().scanFlag) {
            stateIcon.setImageResource(R.drawable.ble_connect);
        } else {
            stateIcon.setImageResource(R.drawable.ble_noconnect);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_velronor_mt);
        // Paired with unregisterBus in onDestroy, which still runs when onCreate finishes early
        // below.
        MediaUtils.registerBus(this);
        helper = new BleCommandSender(this);
        stateIcon = (ImageView) findViewById(R.id.imgState);
        stateIcon.setOnClickListener(new MainActivityClickListener(this));
        ImageView mainProductImg = (ImageView) findViewById(R.id.imgMainProduct);
        // Indices 0, 1 and 2 pick the three device images in the branches; any other value leaves
        // the image set by the layout.
        if (GimbalSelectionAlertView.selectMTDeviceIndex == 0) {
            mainProductImg.setImageResource(R.mipmap.device_velronor_mgs_phone);
        } else if (GimbalSelectionAlertView.selectMTDeviceIndex == 1) {
            mainProductImg.setImageResource(R.mipmap.device_velronor_mgs_sony);
        } else if (GimbalSelectionAlertView.selectMTDeviceIndex == 2) {
            mainProductImg.setImageResource(R.mipmap.device_velronor_mgs_exercise);
        }
        findViewById(R.id.imgLogo).setOnClickListener(new ActivityClickListener(this));
        modeGrid = (GridView) findViewById(R.id.gridViewMode);
        // The list order fixes each item's grid position, which is the position
        // MainMenuItemClickListener receives on click.
        List<ModeItem> items = new ArrayList<ModeItem>();
        items.add(new ModeItem(getResources().getString(R.string.control), R.drawable.control));
        items.add(new ModeItem(getResources().getString(R.string.calibration), R.drawable.calibration));
        items.add(new ModeItem(getResources().getString(R.string.setting), R.drawable.setting));
        items.add(new ModeItem(getResources().getString(R.string.more), R.drawable.more));
        ItemGridAdapter adapter = new ItemGridAdapter(getApplicationContext(), items);
        modeGrid.setAdapter(adapter);
        modeGrid.setOnItemClickListener(new MainMenuItemClickListener(this));
        bleDialog = new LayerDialog(this);
        bleDialog
                .contentView(R.layout.dialog_ble_device_layer)
                .backgroundDimDefault();
        bleDialog.cancelable = false;
        dialog = new Dialog(this, R.style.calib_dialog);
        dialog.setContentView(R.layout.activity_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog's buttons and texts live in the dialog's own content view, so they are looked
        // up through its window rather than the activity.
        Window window = dialog.getWindow();
        yesButton = (Button) window.findViewById(R.id.btnDlgYes);
        noButton =  (Button) window.findViewById(R.id.btnDlgNo);
        mainText = (TextView) window.findViewById(R.id.dlgMainTxt);
        minorText = (TextView) window.findViewById(R.id.dlgMinorTxt);
        // The views are built before this check, so even an early finish leaves a complete layout.
        // The studio screen's selection alert sets productCode to MGS or MGS2, and its
        // updateBorderColor clears it.
        if (DeviceModel.productCode == null) {
            finish();
            return;
        }
        // The extra is put only by MainIGimbalStudioActivity when the alert index is 2. Without
        // the extra, the default false skips the block.
        boolean isExercise = getIntent().getBooleanExtra("isExercise", false);
        if (isExercise && AppConfig.getInstance().scanFlag) {
            // The preference defaults to true, so the task starts unless the setting has been
            // stored as false.
            if (PrefsHelper.getInstance(this).preferences.getBoolean("preference_velronorExerciseFast", true)) {
                byte[] byte1 = new byte[] { (byte) 0xAA, (byte) 0x55, (byte) 0x8,  (byte) 0x0, (byte) 0x83, (byte)0x81, (byte)0x28, (byte)0, (byte)0x34, (byte)0xFF };
                byte[] byte2 = new byte[] { (byte) 0xAA, (byte) 0x55, (byte) 0x6,  (byte) 0x0, (byte) 0x83, (byte)0xF1, (byte)0x7a, (byte)0xFF};
                // The task runs on its own thread, so onCreate does not wait for it.
                new Thread(new PlaybackTask(MainVelronorMTActivity.this, 1, byte1, byte2)).start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaUtils.unregisterBus(this);
        MyApplication.crashReportEnabled = false;
        AppConfig.getInstance().checkAndStopScan();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms differ by 1500, which is under 2000, so the
        // second press leaves. A press at 12500 after one at 10000 differs by 2500, so it shows
        // the toast again and restarts the window.
        if (currentTime - lastBackTime < 2000) {
            if (AppConfig.getInstance().scanFlag) {
            }
            launchNextScreen();
        } else {
            Toast.makeText(this, R.string.double_quit, Toast.LENGTH_SHORT).show();
            // Only presses that show the toast update the timestamp; the leaving path needs no
            // update because launchNextScreen finishes the screen.
            lastBackTime = currentTime;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume, so the analytics session covers only the time this
        // screen is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        MyApplication.crashReportEnabled = false;
        super.onResume();
        MobclickAgent.onResume(this);
        // Each resume redraws the icon from scanFlag, so it is current even when no new status
        // event arrives.
        updateBleIcon();
    }
}
