/*
 * Home screen that builds a four-entry mode grid, a BLE device layer and an exit dialog, then
 * shows a product picture picked by DeviceModel's product code. Each time the screen resumes, the
 * connection icon is redrawn from AppConfig's scanFlag. Two back presses within two seconds hand
 * off to ProductActivity or MainIGimbalStudioActivity and finish this screen. Because onDestroy
 * calls AppConfig's disconnectDevice, leaving this way also runs that call. The finishPending flag
 * decides whether refreshConnectionState closes the screen, and onResume clears the flag before
 * refreshing.
 */
package com.velronor.miniGimbal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronor.VelronorBaseActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.BleUuids;
import app.media.DeviceModel;
import app.media.ItemGridAdapter;
import app.media.LayerDialog;
import app.media.MainActivityClickListener2;
import app.media.MainClickListener;
import app.media.MainMenuClickListener;
import app.media.ModeItem;

public class MainActivity extends VelronorBaseActivity implements BleUuids {

    public static final int DEFAULT_MODE = 0;

    public ImageView stateImage;
    public GridView modeGrid;

    public ImageView productImage;
    public LayerDialog bleDeviceLayer;
    public Dialog exitDialog;

    public TextView dialogMainText;

    public TextView dialogMinorText;
    /**
     * Starts at 0, so the first back press is always far more than two seconds after it and only
     * shows the toast.
     */
    public long lastBackPressTime = 0;
    public Button yesButton, noButton;

    /**
     * Only the handler's message 1 sets this true; onResume clears it, and so does a confirmed
     * back press while scanFlag is set.
     */
    public boolean finishPending = false;

    public MainActivity() {
        super();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        exitDialog.dismiss();
                        finishPending = true;
                        break;

                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main_velronor);

        stateImage = (ImageView) findViewById(R.id.imgState);
        stateImage.setOnClickListener(new MainActivityClickListener2(this));

        productImage = (ImageView) findViewById(R.id.imgMainProduct);


        View imgLogo = findViewById(R.id.imgLogo);
        imgLogo.setOnClickListener(new MainClickListener(this));
        modeGrid = (GridView) findViewById(R.id.gridViewMode);

        //获取mode列表网格显示的图标和文本
        List<ModeItem> items = new ArrayList<>();
        // The order of these four items fixes the grid positions that MainMenuClickListener
        // receives: control 0, calibration 1, setting 2, more 3.
        items.add(new ModeItem(getResources().getString(R.string.control), R.drawable.control));
        items.add(new ModeItem(getResources().getString(R.string.calibration), R.drawable.calibration));
        items.add(new ModeItem(getResources().getString(R.string.setting), R.drawable.setting));
        items.add(new ModeItem(getResources().getString(R.string.more), R.drawable.more));

        //新建适配器
        ItemGridAdapter modeAdapter = new ItemGridAdapter(getApplicationContext(), items);

        //设置列表视图的适配器
        modeGrid.setAdapter(modeAdapter);

        modeGrid.setOnItemClickListener(new MainMenuClickListener(this));

        bleDeviceLayer = new LayerDialog(this);
        bleDeviceLayer.contentView(R.layout.dialog_ble_device_layer).backgroundDimDefault();
        // The device layer cannot be dismissed by the user; code has to close it.
        bleDeviceLayer.cancelable = false;

        exitDialog = new Dialog(this, R.style.calib_dialog);

        // The content view must be set before the window lookups below, or the buttons and texts
        // would not be found.
        exitDialog.setContentView(R.layout.activity_dialog);

        exitDialog.setCanceledOnTouchOutside(false);

        Window window = exitDialog.getWindow();

        yesButton = ((Button) window.findViewById(R.id.btnDlgYes));

        noButton = ((Button) window.findViewById(R.id.btnDlgNo));

        dialogMainText = ((TextView) window.findViewById(R.id.dlgMainTxt));

        dialogMinorText = ((TextView) window.findViewById(R.id.dlgMinorTxt));

        // With no product code the screen finishes at once. The grid, layer and dialog are already
        // built by then, but no product image is set.
        if (DeviceModel.getProductCode() == null) {
            finish();
            return;
        }
        // A code not listed here leaves the image the layout gives productImage.
        if (DeviceModel.getProductCode().equals("PRO2")) {
            productImage.setImageResource(R.drawable.hgs);
        } else if (DeviceModel.getProductCode().equals("PRO3")) {
            productImage.setImageResource(R.drawable.pro3);
        } else if (DeviceModel.getProductCode().equals("PRO4")) {
            productImage.setImageResource(R.drawable.pro4);
        } else if (DeviceModel.getProductCode().equals("HG5")) {
            productImage.setImageResource(R.mipmap.isteady_mobile_new);
        } else if (DeviceModel.getProductCode().equals("DGS")) {
            productImage.setImageResource(R.drawable.dgs);
        } else if (DeviceModel.getProductCode().equals("XG1")) {
            productImage.setImageResource(R.drawable.xg1);
        }

    }

    /**
     * ProductActivity is the target when either application flag is set; otherwise the studio main
     * screen is. REORDER_TO_FRONT brings an existing instance of that screen forward rather than
     * stacking a new one. finish() then ends this screen, which leads to onDestroy and its
     * disconnectDevice call.
     */
    public void launchNextActivity() {
        Class<?> clazz = null;
        if (MyApplication.instance.isVelronorGimbal() || MyApplication.instance.isBbPro()) {
            clazz = ProductActivity.class;
        } else {
            clazz = MainIGimbalStudioActivity.class;
        }
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        final long now = System.currentTimeMillis();
        // Example: a press at 10000 ms records the time and shows the toast. A press at 11500 ms
        // is 1500 ms later, under 2000, so it launches the next screen. A press at 12500 ms
        // instead would only show the toast again.
        if (now - lastBackPressTime < 2000) {
            // When a device is flagged as scanned, any pending finish is dropped before leaving.
            if (AppConfig.getInstance().scanFlag) {
                finishPending = false;
            }
            // reading the field loads UartService
            int noFlags = UartService.NO_FLAGS;
            launchNextActivity();

        } else {
            Toast.makeText(this, R.string.double_quit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = now;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().disconnectDevice();
    }


    @Override
    public void onResume() {
        // The flag is cleared first so that the refreshConnectionState call at the end of onResume
        // never finishes the screen.
        finishPending = false;
        // As on the MT home, the relay to the menu's screens ends when the home shows again.
        MyApplication.crashReportEnabled = false;
        super.onResume();

        refreshConnectionState();
    }

    /**
     * Draws the connected or unconnected icon from scanFlag. It finishes the screen only when
     * finishPending is still true, which cannot happen on the call from onResume.
     */
    @Override
    public void refreshConnectionState() {
        stateImage.setImageResource(AppConfig.getInstance().scanFlag ?
                R.drawable.ble_connect : R.drawable.ble_noconnect);
        if (finishPending) {
            finish();
        }
    }
}
