package com.velronor;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ConnectState;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.StatusEvent;

/**
 * Base of the mini gimbal screens: each one is on the event bus while it lives, and redraws its
 * connection state when the gimbal connects or drops.
 */
public class VelronorBaseActivity extends Activity {
    public static final int baseFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (event.status.equals(ConnectState.ConnectSmoothly) || event.status.equals(ConnectState.DisConnected)) {
            refreshConnectionState();
        }
    }

    /**
     * Shows whether the gimbal is connected; each screen draws its own icon.
     */
    public void refreshConnectionState() {
    }
}
