/*
 * Single search screen for EmkCam devices, sharing its layout with the ASUS screen. A button click
 * is handed to ButtonClickListener with code 12. A smooth-connect status opens
 * CameraEmkCamActivity, and a failure closes the connecting dialog. The BLE manager is reset on
 * every resume, and AppConfig receivers are unregistered on destroy.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppConfig;
import app.media.ButtonClickListener;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.StatusEvent;

public class MainEmkCamActivity extends BaseActivity {
    public static final int defaultMode = 0;

    @Override
    public final DeviceType[] getConnectableDevices() {
        return new DeviceType[]{DeviceType.EmkCam};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup sees it.
        showPrivacyPolicy = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_yimanke);

        Button searchBTN = findViewById(R.id.search_device);
        // The code 12 is what tells this screen's click apart from the ASUS screen's 11 inside the
        // shared listener class.
        searchBTN.setOnClickListener(new ButtonClickListener(this, 12));

    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBleMessageEvent(
            StatusEvent statusEvent) {
        // Any status other than success or failure is ignored.
        if (statusEvent.status.equals(ConnectState.ConnectSmoothly)) {// success
            startActivity(new Intent(MainEmkCamActivity.this, CameraEmkCamActivity.class));
        } else if (statusEvent.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        // Base teardown runs first, then the receivers are unregistered.
        super.onDestroy();
        //取消注册广播
        AppConfig.getInstance().unregisterReceivers();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on each resume, so returning from CameraEmkCamActivity also resets the BLE manager.
        BaseActivity.resetBleManager();
    }
}
