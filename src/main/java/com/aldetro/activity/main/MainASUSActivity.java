/*
 * Single search screen for ASUS devices. A button click is handed to ButtonClickListener with code
 * 11. A smooth-connect status opens CameraASUSActivity, and a failure closes the connecting
 * dialog. The BLE manager is reset once in onCreate, and AppConfig receivers are unregistered when
 * the activity is destroyed.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppConfig;
import app.media.ButtonClickListener;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.StatusEvent;

public class MainASUSActivity extends BaseActivity {
    public static final int defaultMode = 0;

    @Override
    public final DeviceType[] getConnectableDevices() {
        return new DeviceType[]{DeviceType.ASUS};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup sees it.
        showPrivacyPolicy = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_yimanke);

        Button searchBTN = findViewById(R.id.search_device);
        // MainEmkCamActivity uses the same layout and listener class but passes 12 instead of 11.
        searchBTN.setOnClickListener(new ButtonClickListener(this, 11));

        // Reset once at creation; MainEmkCamActivity resets on each resume instead.
        BaseActivity.resetBleManager();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBleMessageEvent(
            StatusEvent statusEvent) {
        // Only success and failure are handled; every other status is ignored.
        if (statusEvent.status.equals(ConnectState.ConnectSmoothly)) {// success
            startActivity(new Intent(MainASUSActivity.this, CameraASUSActivity.class));
        } else if (statusEvent.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        // Runs after the base teardown on every destroy, including destroys caused by
        // configuration changes.
        super.onDestroy();
        //取消注册广播
        AppConfig.getInstance().unregisterReceivers();
    }
}
