/*
 * Hosts a single search button for MGS gimbals and turns connection status events into navigation.
 * The base class's connection flow is limited to DeviceType.MGS, and the button is wired to a
 * ClickDispatcher. A smooth connect opens the camera screen through
 * CameraVelronorActivity.startFrom, and a failed connect dismisses the inherited connecting
 * dialog. onResume resets the shared BLE manager each time the screen returns, and onDestroy
 * unregisters the receivers held by the AppConfig singleton.
 */
package com.aldetro.activity.main;

import android.os.Bundle;
import android.widget.Button;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppConfig;
import app.media.ClickDispatcher;
import app.media.ConnectState;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.StatusEvent;

public class MainIGimbalMobileActivity extends BaseActivity {
    public static final int initialValue;

    static {
        initialValue = 0;
    }

    @Override
    public DeviceType[] getConnectableDevices() {
        // The list holds one element, so the returned array has length 1.
        List<DeviceType> supports = new ArrayList<DeviceType>();
        supports.add(DeviceType.MGS);
        return supports.toArray(new DeviceType[supports.size()]);
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (event.status.equals(ConnectState.ConnectSmoothly)) {
            CameraVelronorActivity.startFrom(this);
        } else if (event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are read during BaseActivity.onCreate, so they must be set before the super
        // call below.
        showPrivacyPolicy = true;
        useImmersionBar = true;
        statusBarColor = R.color.transparent;
        useStatusBarHelper = false;
        hideNavigationBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igimbal_mobile);
        Button searchDevice = (Button) findViewById(R.id.search_device);
        searchDevice.setOnClickListener(new ClickDispatcher(this, 10));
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
