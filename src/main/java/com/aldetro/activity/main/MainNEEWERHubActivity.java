/*
 * A single-button screen for the NEEWER_V5 hub: the base connection flow is limited to that one
 * device type, and status events posted on the main thread drive navigation. A smooth connect
 * starts CameraNEEWERHubActivity with a plain intent, while a failed connect only dismisses the
 * inherited connecting dialog. Resuming resets the shared BLE manager, and destroying the screen
 * unregisters the AppConfig receivers.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppConfig;
import app.media.ClearLogClickListener;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.StatusEvent;

public class MainNEEWERHubActivity extends BaseActivity {
    public static final int initialValue;

    static {
        initialValue = 0;
    }

    @Override
    public DeviceType[] getConnectableDevices() {
        return new DeviceType[]{DeviceType.NEEWER_V5};
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (event.status.equals(ConnectState.ConnectSmoothly)) {
            Intent cameraIntent = new Intent(MainNEEWERHubActivity.this, CameraNEEWERHubActivity.class);
            // No intent flags are added here, unlike the studio screen's REORDER_TO_FRONT intents.
            startActivity(cameraIntent);
        } else if (event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showPrivacyPolicy = true;
        useImmersionBar = true;
        statusBarColor = R.color.transparent;
        useStatusBarHelper = false;
        hideNavigationBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_neewer);
        Button button = (Button) findViewById(R.id.search_device);
        // The search button uses a ClearLogClickListener with code 10, where the mobile screen
        // uses a ClickDispatcher with the same code.
        button.setOnClickListener(new ClearLogClickListener(this, 10));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.resetBleManager();
    }
}
